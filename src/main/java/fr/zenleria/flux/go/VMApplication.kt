package fr.zenleria.flux.go

import android.app.Application
import android.location.Location
import androidx.appcompat.app.AppCompatDelegate
import com.jakewharton.threetenabp.AndroidThreeTen
import com.joanzapata.iconify.Iconify
import fr.zenleria.flux.go.ads.DidomiConsent
import fr.zenleria.flux.go.cache.CacheManager
import fr.zenleria.flux.go.cache.storage.PaperCacheStorage
import fr.zenleria.flux.go.search.font.SearchIconFont
import fr.zenleria.flux.go.settings.AppPreferences
import fr.zenleria.flux.go.tracking.AdjustLifecycleCallbacks
import fr.zenleria.flux.go.tracking.BatchTracker
import fr.zenleria.flux.go.tracking.GoogleAnalyticsTracker
import fr.zenleria.flux.go.tracking.XitiTracker
import fr.zenleria.flux.go.tracking.appender.TrackerDispatcher
import timber.log.Timber

/**
 * The Application: reachable from anywhere through instance, it keeps the app-wide state that
 * the screens share and sets up the libraries and services they use.
 */
class VMApplication : Application() {

    /** When the app started, or when the last interstitial was shown. */
    var startTime = System.currentTimeMillis()

    /** When the cache was last checked against the user's limit. */
    var lastSyncTime = 0L

    /** Where the device was found at start-up, if it was. */
    var lastLocation: Location? = null

    override fun onCreate() {
        super.onCreate()
        instance = this
        Timber.plant(Timber.DebugTree())
        AndroidThreeTen.init(this)
        CacheManager.init(PaperCacheStorage(this))
        Iconify.with(SearchIconFont())
        TrackerDispatcher.INSTANCE.setAppenders(XitiTracker(this), GoogleAnalyticsTracker(this), BatchTracker())
        DidomiConsent.initialize2(this)
        registerActivityLifecycleCallbacks(AdjustLifecycleCallbacks())
        AppCompatDelegate.setDefaultNightMode(AppPreferences(this).defaultNightMode)
    }

    companion object {
        lateinit var instance: VMApplication
    }
}
