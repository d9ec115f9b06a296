package fr.zenleria.flux.go

import android.app.Application
import android.location.Location
import androidx.appcompat.app.AppCompatDelegate
import androidx.work.Configuration
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.jakewharton.threetenabp.AndroidThreeTen
import com.joanzapata.iconify.Iconify
import fr.zenleria.flux.go.ads.DidomiConsent
import fr.zenleria.flux.go.cache.CacheManager
import fr.zenleria.flux.go.cache.storage.PaperCacheStorage
import fr.zenleria.flux.go.core.worker.FetchOfflineSectionsWorker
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
class VMApplication : Application(), Configuration.Provider {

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
        DidomiConsent.initialize(this)
        registerActivityLifecycleCallbacks(AdjustLifecycleCallbacks())
        AppCompatDelegate.setDefaultNightMode(AppPreferences(this).defaultNightMode)
        // Fetches the articles of the sections marked offline, in the background.
        WorkManager.getInstance(this).enqueue(OneTimeWorkRequest.from(FetchOfflineSectionsWorker::class.java))
    }

    /**
     * WorkManager starts on demand with this configuration: no library manifest brings its
     * initializer here. The app's process is named, as a host may leave the ApplicationInfo's
     * process name unset, and WorkManager runs work only in the default process.
     */
    override fun getWorkManagerConfiguration() = Configuration.Builder().setDefaultProcessName(packageName).build()

    companion object {
        lateinit var instance: VMApplication
    }
}
