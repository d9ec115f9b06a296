/*
 * Lists the menu entries that can be kept offline and saves each toggle the user changes. onCreate
 * builds the view, records the screen visit and sets up the list with a divider. It then links the
 * adapter's change callback to updateOffline and calls loadSections, which watches the menu
 * database and feeds matching entries to the adapter. Each row wraps its source entry as the
 * section, and that section carries the offline flag that gets stored.
 */
package fr.zenleria.flux.go.ui.settings.offline

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import fr.zenleria.flux.go.binding.OfflineActivityBinding
import fr.zenleria.flux.go.tracking.appender.TrackerDispatcher
import fr.zenleria.flux.go.tracking.event.TrackedPage
import fr.zenleria.flux.go.logic.menu.MenuDBManager
import fr.zenleria.flux.go.logic.menu.MenuEntry
import fr.zenleria.flux.go.ui.ToolbarActivity
import fr.zenleria.lite.R

class OfflineActivity : ToolbarActivity() {

    private val adapter: OfflineAdapter by lazy { OfflineAdapter(this) }

    private val menuDBManager: MenuDBManager by lazy { MenuDBManager(this) }

    lateinit var binding: OfflineActivityBinding

    private fun loadSections() {
        // Every emission from fetchAll is filtered to offlinable entries and passed to addItems
        // again. A null result adds nothing.
        menuDBManager.fetchAll().observe(this@OfflineActivity) { result -> result?.filter { it.isOfflinable() }?.map { entry -> MenuEntry(entry.id, entry.color, entry.title, section = entry) }?.let { adapter.addItems(it) } }
    }

    private fun updateOffline(menuEntry: MenuEntry) {
        // Entries with no section are ignored. The stored value is read from the section's
        // isOffline, so it saves whatever the adapter has set on that object before calling back.
        menuEntry.section?.let { menuDBManager.setOffline(menuEntry.id, it.isOffline) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = OfflineActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        TrackerDispatcher.INSTANCE.dispatchScreen(TrackedPage.FACTORY.settingsOfflinePage())

        setHomeAsUpEnabled(true)
        title = getString(R.string.settings_offline)

        with(binding.offlineRecyclerView) {
            layoutManager = LinearLayoutManager(context)
            // The custom divider drawable is applied only if the resource resolves. Otherwise the
            // decoration keeps its default divider.
            addItemDecoration(DividerItemDecoration(this.context, (layoutManager as LinearLayoutManager).orientation).apply { ResourcesCompat.getDrawable(resources, R.drawable.divider_settings, null)?.let { setDrawable(it) } })
            adapter = this@OfflineActivity.adapter
        }

        adapter.setOnEntryChanged { updateOffline(it) }

        loadSections()
    }

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, OfflineActivity::class.java)
        }
    }
}
