package fr.zenleria.flux.go.ui

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.snackbar.Snackbar
import fr.zenleria.flux.go.VMApplication
import fr.zenleria.flux.go.app.NetworkUtilsKt.isOnMobileNetwork
import fr.zenleria.flux.go.ads.AdManager
import fr.zenleria.flux.go.cache2.CacheManager
import fr.zenleria.flux.go.cache2.CacheManager.Companion as CacheManagerCompanion
import fr.zenleria.flux.go.settings.AppPreferences
import fr.zenleria.flux.go.ui.splashscreen.SplashscreenActivity
import fr.zenleria.lite.R
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

/**
 * Controls base common behaviors for all activities
 */
abstract class BaseActivity() : AppCompatActivity(), CoroutineScope {

    private lateinit var job: Job
    /**
     * Built on each access from the current job, so coroutines started in this scope belong to the
     * latest resume and are cancelled on pause. Reading it before the first onResume fails because
     * job is lateinit; onDestroy checks for that.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    private val cacheManager: CacheManager by lazy { CacheManagerCompanion.get(this) }
    private val connectivityManager: ConnectivityManager by lazy { getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager }
    private val interstitialManager: AdManager = AdManager()

    private var snackbar: Snackbar? = null
    /**
     * Lazy, so the same instance is registered in onResume and unregistered in onPause.
     */
    private val networkReceiver: BroadcastReceiver by lazy {
        object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                val view = snackbarAnchor

                if (view != null) {
                    showNetworkSnackbar(view, hasActiveNetwork())
                }
            }
        }
    }
    protected abstract val snackbarAnchor: View?
    val preferences: AppPreferences by lazy { AppPreferences(this) }

    /**
     * Retrieve current network state
     */
    private fun hasActiveNetwork(): Boolean {
        val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // From API 23, only Wi-Fi, cellular and Ethernet transports count as a network.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return connectivityManager.activeNetwork?.let {
                connectivityManager.getNetworkCapabilities(it)?.run {
                    hasTransport(NetworkCapabilities.TRANSPORT_WIFI) || hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) || hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
                }
            } ?: false
        } else {
            @Suppress("DEPRECATION")
            return connectivityManager.activeNetworkInfo?.isConnected ?: false
        }
    }

    /**
     * Displays a snackbar message, according to network state
     */
    private fun showNetworkSnackbar(view: View, hasNetWork: Boolean) {
        if (hasNetWork) {
            snackbar?.dismiss()
        } else {
            // Avoids stacking a second snackbar while one is already visible.
            if (snackbar == null || !snackbar!!.isShown ) {
                snackbar = Snackbar.make(view, R.string.no_internet_message, Snackbar.LENGTH_INDEFINITE)
                snackbar?.setAction(android.R.string.ok) { snackbar?.dismiss() }
                snackbar?.show()
            }
        }
    }

    /**
     * Controls visibility of a given progress bar.
     */
    protected fun setProgressVisible(progressBar: ProgressBar, visible: Boolean) {
        // Posted to the UI thread so callers may run on any thread.
        runOnUiThread {
            progressBar.visibility = if (visible) View.VISIBLE else View.GONE
        }
    }

    /**
     * Measures the refresh layout against its parent, then updates its refreshing state
     */
    protected fun setSwipeRefreshing(layout: SwipeRefreshLayout?, visible: Boolean) {
        runOnUiThread {
            if (layout != null) {
                (layout.parent as? View)?.also {
                    val parentWidth = it.measuredWidth
                    val parentHeight = it.measuredHeight
                    layout.measure(View.MeasureSpec.makeMeasureSpec(parentWidth, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(parentHeight, View.MeasureSpec.EXACTLY))
                }

                layout.setRefreshing(visible)
            }
        }
    }

    /**
     * Checks if we are allowed to be on network, according to user configuration
     */
    val isOnline: Boolean
        get() = !(preferences.isWifiOnlyAuthorized && isOnMobileNetwork(connectivityManager))

    /**
     * Checks if we are allowed to be offline, according to user configuration
     */
    val isOffline: Boolean
        get() = !isOnline

    /**
     * Life cycle management
     */
    override fun onDestroy() {
        // An activity finished before its first onResume has no job yet.
        if (::job.isInitialized) job.cancel()
        super.onDestroy()
    }

    override fun onPause() {
        job.cancel()
        // Must pair with the registration in onResume, because unregistering a receiver that is
        // not registered throws.
        unregisterReceiver(networkReceiver)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // A cancelled Job cannot start new children, so each resume gets a fresh one.
        job = Job()
        registerReceiver(
            networkReceiver,
            IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
        )

        if (isOnline) {
            // Clears user cache if needed, at most every 30 minutes
            val now = System.currentTimeMillis()

            // lastSyncTime is updated only when the cache is over its limit, so the size check
            // repeats on every resume until a clear happens.
            if (now - VMApplication.instance.lastSyncTime > 1800000L) {
                if (cacheManager.size > preferences.userCacheSize) {
                    VMApplication.instance.lastSyncTime = System.currentTimeMillis()

                    // first, clear files and recheck cache size
                    cacheManager.clearFiles()

                    // Articles are cleared only if removing files did not bring the size under the
                    // limit.
                    if (cacheManager.size > preferences.userCacheSize) {
                        // if still bigger, clear database
                        cacheManager.clearArticles()
                    }
                }
            }

            // Not shown on the splash screen, nor before the consent notice has been displayed.
            if (this !is SplashscreenActivity && preferences.isConsentNoticeDisplayed) {
                interstitialManager.showInterstitial(this, null, null)
            }
        }
    }
}
