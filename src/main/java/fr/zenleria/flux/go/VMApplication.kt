package fr.zenleria.flux.go

import android.app.Application
import android.location.Location
import com.jakewharton.threetenabp.AndroidThreeTen

/**
 * The Application: reachable from anywhere through instance, it keeps the app-wide state that
 * the screens share.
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
        AndroidThreeTen.init(this)
    }

    companion object {
        lateinit var instance: VMApplication
    }
}
