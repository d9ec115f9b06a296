/*
 * Hosts the main screen: a navigation drawer plus one section fragment in the container, which is
 * swapped whenever the drawer reports a selection. The first section shown comes from an intent
 * extra, or the home section when the extra is absent, and is read lazily in onCreate. Intents
 * built by the companion clear the whole task, so this activity becomes its root. Construction
 * also starts a consent coroutine on newer Android versions, and the options menu handles a
 * settings entry.
 */
package fr.zenleria.flux.go.ui.home

import timber.log.Timber

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.lifecycleScope
import com.joanzapata.iconify.IconDrawable
import fr.zenleria.flux.go.ads.DidomiConsent
import fr.zenleria.flux.go.settings.AppPreferences
import fr.zenleria.flux.go.logic.menu.MenuDBManager
import fr.zenleria.flux.go.logic.menu.SectionEntity
import fr.zenleria.flux.go.search.font.MinutesIcon
import fr.zenleria.flux.go.ui.ToolbarActivity
import fr.zenleria.flux.go.ui.ToolbarFragment
import fr.zenleria.flux.go.ui.menu.NavigationDrawerFragment
import fr.zenleria.flux.go.ui.settings.SettingsActivity
import fr.zenleria.flux.go.app.RatingPrompt
import fr.zenleria.lite.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.launch

class HomeActivity : ToolbarActivity(), NavigationDrawerFragment.OnSectionSelectedListener {
    private lateinit var navigationDrawer: NavigationDrawerFragment

    /**
     * Evaluated once, on first use of section; the cast requires the extra to hold a
     * SectionEntity.
     */
    private val sectionLazy = lazy {
        if (intent.hasExtra("HomeActivity.EXTRA_SECTION"))
            intent.getSerializableExtra("HomeActivity.EXTRA_SECTION") as SectionEntity
        else
            MenuDBManager.HOME_SECTION
    }

    companion object {
        /**
         * NEW_TASK with CLEAR_TASK removes any activities already in the task, so home ends up as
         * the task's root; the dispatcher relies on this when it puts home first in its list.
         */
        fun prepareIntent(context: Context) : Intent = Intent(context, HomeActivity::class.java).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)

        fun openSection(context: Context, sectionEntity: SectionEntity) : Intent
            = prepareIntent(context).putExtra("HomeActivity.EXTRA_SECTION", sectionEntity)
    }

    /**
     * Runs at construction, before onCreate, and only above Lollipop; lifecycleScope cancels it
     * when the activity is destroyed. Readiness is produced on the main thread, and each readiness
     * value is mapped to the notice flow, which is fully collected before the next. Every result
     * is stored as whether the consent notice was displayed.
     */
    init {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {

            lifecycleScope.launch {
                DidomiConsent.isDidomiReady()
                    .flowOn(Dispatchers.Main)
                    .flatMapConcat {
                        DidomiConsent.awaitNotice(this@HomeActivity)
                    }
                    .collect {
                        Timber.d("DIDOMI OK %b", it)

                        preferences.isConsentNoticeDisplayed = it
                    }
            }
        }
    }

    /**
     * Replace without a back stack entry keeps a single section fragment, so back never returns to
     * a previous section.
     */
    private fun showFragment(fragment: ToolbarFragment) {
        supportFragmentManager.beginTransaction().replace(R.id.container, fragment).commit()
    }

    override fun onSectionSelected(sectionEntity: SectionEntity) {
        showFragment(HomeSectionFragment.newInstance(sectionEntity))
    }

    /**
     * An open drawer takes the first back press.
     */
    override fun onBackPressed() {
        if(navigationDrawer.isDrawerOpen()) {
            navigationDrawer.closeDrawer()
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.home_activity)

        // Set up the navigation drawer.
        navigationDrawer = supportFragmentManager.findFragmentById(R.id.navigation_drawer) as NavigationDrawerFragment
        val toolbar = toolbarOrThrow

        navigationDrawer.setUpDrawer(
                toolbar,
                R.id.navigation_drawer,
                findViewById(R.id.drawerLayout) as DrawerLayout)

        // The tab icon is tinted with the title colour, with SRC_ATOP keeping its shape, and the
        // title is offset by the logo's width.
        var logoDrawable = ContextCompat.getDrawable(this, R.drawable.ic_tab)
        logoDrawable?.colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                ResourcesCompat.getColor(resources, R.color.title_color, null), BlendModeCompat.SRC_ATOP)
        toolbar.logo = logoDrawable
        toolbar.titleMarginStart = toolbar.logo.intrinsicWidth

        showFragment(HomeSectionFragment.newInstance(section))

        // Called on every onCreate, including recreation after a configuration change.
        RatingPrompt.showRatingDialog(this, AppPreferences(this))
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.settings_menu, menu)
        val settingsItem = menu.findItem(R.id.menuSettings)
        // The inflated icon is replaced by an icon-font drawable sized for the action bar; the
        // null check covers a menu without this item.
        settingsItem?.icon = IconDrawable(this, MinutesIcon.vm_settings)
                .colorRes(R.color.menu_option_item_color).actionBarSize()
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.menuSettings -> {
                // Returning true marks the click as consumed.
                startActivity(SettingsActivity.newIntent(this)); true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    private val section: SectionEntity
        get() = sectionLazy.value
}
