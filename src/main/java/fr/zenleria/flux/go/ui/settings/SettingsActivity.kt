/*
 * Shows the settings screen: onCreate inflates the view binding, reports the screen view and gives
 * each settings row a click listener. Each listener performs its row's action and then dispatches
 * a CLIC_SETTINGS gesture tagged with the settings page and that row's label string. Actions
 * include starting another activity, opening the consent preferences or the system notification
 * settings, and composing a feedback mail. The mail is built asynchronously in lifecycleScope,
 * because the advertising identifier arrives through a Flow.
 */
package fr.zenleria.flux.go.ui.settings

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.batch.android.Batch
import fr.zenleria.flux.go.ads.DidomiConsent
import fr.zenleria.flux.go.app.DeviceUtils
import fr.zenleria.flux.go.app.IntentHelper
import fr.zenleria.flux.go.binding.SettingsActivityBinding
import fr.zenleria.flux.go.tracking.appender.TrackerDispatcher
import fr.zenleria.flux.go.tracking.event.TrackedAction
import fr.zenleria.flux.go.tracking.event.TrackedPage
import fr.zenleria.flux.go.ui.ToolbarActivity
import fr.zenleria.flux.go.ui.WebviewActivity
import fr.zenleria.flux.go.ui.settings.cache.DataConsumptionActivity
import fr.zenleria.flux.go.ui.settings.notifications.NotificationsSettingsActivity
import fr.zenleria.flux.go.ui.settings.offline.OfflineActivity
import fr.zenleria.lite.R
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import java.util.Locale

class SettingsActivity : ToolbarActivity() {
    // Collects the device identifier and opens a prefilled feedback e-mail
    private fun mailRemarks() {
        // The coroutine is tied to the activity lifecycle, so if the activity is destroyed before
        // the identifier arrives, no mail is sent.
        lifecycleScope.launch {
            // sendMail runs once for each value the flow emits, and not at all if the flow
            // completes empty. The format arguments must keep the order of the placeholders in
            // mail_remarks_content.
            DeviceUtils.getAdvertisingId(this@SettingsActivity).collect { it->
                val content =
                    getString(
                        R.string.mail_remarks_content,
                        Build.MANUFACTURER,
                        Build.MODEL,
                        Build.VERSION.RELEASE,
                        Build.VERSION.SDK_INT,
                        Locale.getDefault().country,
                        it,
                        "1.1.0",
                        1010003,
                        Batch.User.getInstallationID()
                    )
                // Recipient and subject are fixed, and only the body varies with device, locale,
                // advertising identifier and Batch installation ID.
                IntentHelper.instance.sendMail(
                    this@SettingsActivity,
                    "mobile@news.example",
                    getString(R.string.mail_remarks_object),
                    content
                )
            }
        }
    }

    companion object {
        /**
         * Builds a plain explicit intent with no extras. A caller passing a non-Activity context
         * must add FLAG_ACTIVITY_NEW_TASK itself.
         */
        fun newIntent(context: Context): Intent {
            return Intent(context, SettingsActivity::class.java)
        }
    }

    /**
     * Assigned in onCreate, so reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var binding: SettingsActivityBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Inflation must happen before setContentView(binding.root) so that every row view
        // referenced below exists.
        binding = SettingsActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Runs once per onCreate, so a configuration change that recreates the activity reports
        // the screen again.
        TrackerDispatcher.INSTANCE.dispatchScreen(TrackedPage.FACTORY.settingsPage())

        setHomeAsUpEnabled(true)
        setTitle(getString(R.string.settings_title))

        // The tracked label is the row's localized display string, so a changed translation
        // changes the value sent to tracking.
        binding.siOffline.setOnClickListener { v: View ->
            startActivity(OfflineActivity.createIntent(this))
            TrackerDispatcher.INSTANCE.dispatchGesture(
                TrackedAction.CLIC_SETTINGS,
                TrackedPage.FACTORY.settingsPage(),
                resources.getString(R.string.settings_offline)
            )
        }

        binding.siAlerts.setOnClickListener { v: View ->
            startActivity(NotificationsSettingsActivity.Companion.newIntent(this))
            TrackerDispatcher.INSTANCE.dispatchGesture(
                TrackedAction.CLIC_SETTINGS,
                TrackedPage.FACTORY.settingsPage(),
                resources.getString(R.string.settings_alerts)
            )
        }

        binding.siMyData.setOnClickListener { v: View ->
            startActivity(DataConsumptionActivity.Companion.newIntent(this))
            TrackerDispatcher.INSTANCE.dispatchGesture(
                TrackedAction.CLIC_SETTINGS,
                TrackedPage.FACTORY.settingsPage(),
                resources.getString(R.string.settings_data)
            )
        }

        // The gesture is dispatched before the mail opens, because mailRemarks only launches a
        // coroutine and returns at once.
        binding.siRemarks.setOnClickListener { _: View? ->
            mailRemarks()
            TrackerDispatcher.INSTANCE.dispatchGesture(
                TrackedAction.CLIC_SETTINGS,
                TrackedPage.FACTORY.settingsPage(),
                resources.getString(R.string.settings_remarks)
            )
        }

        binding.siNotifications.setOnClickListener {
            IntentHelper.instance.openNotificationSettings(this)
            TrackerDispatcher.INSTANCE.dispatchGesture(
                TrackedAction.CLIC_SETTINGS,
                TrackedPage.FACTORY.settingsPage(),
                resources.getString(R.string.settings_pushs)
            )
        }

        binding.siCmp.setOnClickListener { v: View ->
            DidomiConsent.showPreferences(this)
            TrackerDispatcher.INSTANCE.dispatchGesture(
                TrackedAction.CLIC_SETTINGS,
                TrackedPage.FACTORY.settingsPage(),
                resources.getString(R.string.settings_cmp)
            )
        }

        // The web view title comes from cgu_title, while the tracked label comes from
        // settings_eula.
        binding.siCgu.setOnClickListener { v: View ->
            val eula = getString(R.string.cgu_title)
            startActivity(WebviewActivity.Companion.createIntent(this, eula, "https://www.news.example/cgu"))
            TrackerDispatcher.INSTANCE.dispatchGesture(
                TrackedAction.CLIC_SETTINGS,
                TrackedPage.FACTORY.settingsPage(),
                resources.getString(R.string.settings_eula)
            )
        }

        // The same settings_legals string serves as both the web view title and the tracking
        // label.
        binding.siLegals.setOnClickListener { v: View ->
            val legals = getString(R.string.settings_legals)
            startActivity(
                WebviewActivity.Companion.createIntent(
                    this,
                    legals,
                    "https://www.news.example/mentions"
                )
            )
            TrackerDispatcher.INSTANCE.dispatchGesture(
                TrackedAction.CLIC_SETTINGS,
                TrackedPage.FACTORY.settingsPage(),
                resources.getString(R.string.settings_legals)
            )
        }
    }
}
