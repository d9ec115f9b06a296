package fr.zenleria.flux.go.ui.readlist

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.joanzapata.iconify.IconDrawable
import fr.zenleria.flux.go.app.NetworkUtilsKt.isOnMobileNetwork
import fr.zenleria.flux.go.logic.article.detail.ArticleDetailDBManager
import fr.zenleria.flux.go.search.font.MinutesIcon
import fr.zenleria.flux.go.settings.AppPreferences
import fr.zenleria.flux.go.tracking.appender.TrackerDispatcher
import fr.zenleria.flux.go.tracking.event.TrackedPage
import fr.zenleria.flux.go.ui.ToolbarActivity
import fr.zenleria.flux.go.ui.article.ArticleDetailActivity
import fr.zenleria.lite.R
import timber.log.Timber

/**
 * Read list (saved articles) screen of the application.
 */
class ReadListActivity : ToolbarActivity() {

    companion object Launcher {
        /**
         * Create a new intent that can be used to start this activity
         */
        fun newIntent(context: Context): Intent {
            return Intent(context, ReadListActivity::class.java)
        }
    }

    /**
     * Database for article details
     */
    private val database by lazy { ArticleDetailDBManager(this) }

    /**
     * Adapter used to display items in the list
     */
    private val adapter by lazy { ReadListAdapter(this) }

    /**
     * Preferences of the application
     */
    private val prefs by lazy { AppPreferences(this) }

    /**
     * Manager for connection information
     */
    private val connectivityManager by lazy { getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager }

    /**
     * RecyclerView with loaded articles
     */
    private lateinit var recyclerView: RecyclerView

    /**
     * View used as help when list is empty
     */
    private lateinit var emptyView: View

    /**
     * Determine if edit mode is activated (= selection of items) or not
     */
    private var editMode = false

    /**
     * False only when the wifi-only preference is set and the device is on a mobile network. It is
     * read on each resume and handed to the adapter as selectable.
     */
    private val isNetworkUsable
        get() = !(prefs.isWifiOnlyAuthorized && isOnMobileNetwork(connectivityManager))

    /**
     * Refresh the view that will be displayed on the screen : either the RecyclerView or the empty
     * view
     */
    private fun refreshVisibility(nbItems: Int) {
        // Exactly one of the list and the empty view is visible, and a count of zero shows the
        // empty view.
        recyclerView.visibility = if (nbItems > 0) View.VISIBLE else View.GONE
        emptyView.visibility = if (nbItems == 0) View.VISIBLE else View.GONE
    }

    /**
     * Delete selected items
     */
    private fun deleteSelected() {
        // The current selection is handed to the database when this is called. Rows leave the
        // adapter only once the deletion result is observed, then the selection is cleared and
        // visibility is recomputed from the remaining items.
        database.deleteAll(adapter.selectedItems).observe(this, {
            for (item in adapter.selectedItems) {
                adapter.removeItem(item)
            }
            adapter.clearSelection()

            refreshVisibility(adapter.items.size)
        })

    }

    /**
     * Use as callback when delete/edit buttons are pressed
     */
    private fun toggleEditMode(): Boolean {
        // Invalidating the menu reruns onPrepareOptionsMenu, which swaps the delete and validate
        // buttons. The full rebind lets every row show or hide its selection state. Returning true
        // marks the menu event as handled.
        editMode = !editMode
        adapter.isSelectionMode = editMode
        invalidateOptionsMenu()
        adapter.notifyDataSetChanged()
        return true
    }

    /* --------------------------------------------------------------------------------------------
     * Overriding ToolbarActivity
     * -------------------------------------------------------------------------------------------- */

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.read_list_activity)

        TrackerDispatcher.INSTANCE.dispatchScreen(TrackedPage.FACTORY.readListPage())

        title = getString(R.string.menu_readlist)

        setHomeAsUpEnabled(true)

        recyclerView = findViewById(R.id.readRecyclerView)
        emptyView = findViewById(R.id.readEmptyView)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.readlist_menu, menu)

        // Prepare edit button

        val eraseItem: MenuItem? = menu.findItem(R.id.menuDelete)

        eraseItem?.icon =
                IconDrawable(this, MinutesIcon.vm_bin)
                        .colorRes(R.color.colorE)
                        .actionBarSize()

        // Prepare validate button (hidden by default)
        val validateItem: MenuItem? = menu.findItem(R.id.menuValidate)

        validateItem?.icon =
                IconDrawable(this, MinutesIcon.vm_check)
                        .colorRes(R.color.colorE)
                        .actionBarSize()
        // Hidden until edit mode is entered; after that onPrepareOptionsMenu decides its
        // visibility.
        validateItem?.isVisible = false

        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.menuDelete -> toggleEditMode() // edit is pressed
            R.id.menuValidate -> {
                // Deletion is started first so the selection is read while still in edit mode.
                deleteSelected()
                toggleEditMode()
            } // validate is pressed
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        val deleteItem: MenuItem? = menu.findItem(R.id.menuDelete)

        deleteItem?.isVisible = !editMode

        val validateItem: MenuItem? = menu.findItem(R.id.menuValidate)

        validateItem?.isVisible = editMode

        return super.onPrepareOptionsMenu(menu)
    }

    override fun onResume() {
        super.onResume()

        val layoutManager = LinearLayoutManager(this)
        val dividerItemDecoration = DividerItemDecoration(this, layoutManager.orientation)
        val divider = ResourcesCompat.getDrawable(resources, R.drawable.divider, null)
        divider?.let { dividerItemDecoration.setDrawable(it) }
        recyclerView.layoutManager = layoutManager
        // Added at the first resume only, so that rows keep a single divider.
        if (recyclerView.itemDecorationCount == 0) recyclerView.addItemDecoration(dividerItemDecoration)

        adapter.selectable = isNetworkUsable

        adapter.setOnItemClick {
            startActivity(ArticleDetailActivity.companion.createIntent(this, it.id, true))
        }

        recyclerView.adapter = adapter

        // This runs on every resume, so the list is fetched again each time the screen comes back.
        database.fetchList().observe(this, { result ->
            Timber.d("READ LIST : article fetched %d", result?.size)
            if (result != null) {
                // Most recently saved articles first
                val resultSorted = result.sortedByDescending { it.dateSaved }
                adapter.items = resultSorted
                refreshVisibility(resultSorted.size)
            } else {
                // A null result is shown the same way as an empty list.
                recyclerView.visibility = View.GONE
                emptyView.visibility = View.VISIBLE
            }
        })
    }

}
