/*
 * Runs a one-shot coarse location lookup. checkPlayServices starts it by checking Google Play
 * services, then the coarse location permission, then asking the fused provider for its last known
 * location. Locations and failures go only to the two callbacks set through the Builder. If the
 * permission is missing, a system dialog is requested, and the host activity must pass the result
 * to onRequestPermissionsResult so the fetch can resume. Whether location is enabled is read once
 * at construction, so later changes to that setting are not seen.
 */
package fr.zenleria.flux.go.core.location

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import timber.log.Timber

/**
 * The constructor is private, so instances come only from Builder.build.
 */
class LocationHelper private constructor(
    private val activity: Activity,
    private val onLocationReceived: (Location) -> Unit,
    private val onLocationFailed: (Exception) -> Unit
) {
    class NoLocationGpsFoundException : Exception("No Location found Exception")
    class NoGpsException : Exception("No GPS Exception")

    private val fusedLocationClient: FusedLocationProviderClient =
        LocationServices.getFusedLocationProviderClient(activity)

    private val locationPermissions = listOf(Manifest.permission.ACCESS_COARSE_LOCATION)
    /**
     * Set once in init; fetchLastLocation treats null or false as location being off.
     */
    private val locationEnabled: Boolean?
    private val permissionRequestCode = 1

    init {
        val locationManager = activity.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // From API 28 this reads the device-wide location switch; older versions look only at the
        // GPS provider.
        locationEnabled = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
            locationManager.isLocationEnabled
        } else {
            locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        }
    }

    private fun hasLocationPermissions(): Boolean {
        // Each listed permission must be granted; only coarse location is listed now.
        return locationPermissions.map { permission ->
            ContextCompat.checkSelfPermission(activity, permission) ==
                    PackageManager.PERMISSION_GRANTED
        }.all { it }
    }

    @SuppressLint("MissingPermission")
    private fun fetchLastLocation() {
        val isLocationEnabled = locationEnabled
        Timber.d("isLocationEnabled $isLocationEnabled")
        // Fails with NoGpsException without contacting the fused client.
        if (isLocationEnabled == null || isLocationEnabled == false) {
            //No GPS called
            onLocationFailed(NoGpsException())
            return
        }
        // The task completes asynchronously, so the callbacks run after this method returns.
        fusedLocationClient.lastLocation.addOnFailureListener { e ->
            onLocationFailed(e)
        }.addOnSuccessListener { location ->
            Timber.d("SUCCESS ? $location")
            // A successful task can still hold null when no fix is cached; that case is reported
            // as NoLocationGpsFoundException.
            if (location != null) {
                onLocationReceived(location)
            } else {
                onLocationFailed(NoLocationGpsFoundException())
            }
        }
    }

    @SuppressLint("MissingPermission")
    private fun checkPermissionAndLocate() {
        if (!hasLocationPermissions()) {
            requestLocationPermission()
        } else {
            fetchLastLocation()
        }
    }

    private fun requestLocationPermission() {
        val provideRationale = ActivityCompat.shouldShowRequestPermissionRationale(
            activity,
            Manifest.permission.ACCESS_COARSE_LOCATION
        )
        if (provideRationale) {
            launchPermissionRequest()
        } else {
            launchPermissionRequest()
        }
    }

    private fun launchPermissionRequest() {
        // The result comes back through the activity, which must forward it to
        // onRequestPermissionsResult.
        ActivityCompat.requestPermissions(
            activity,
            locationPermissions.toTypedArray(),
            permissionRequestCode
        )
    }

    fun checkPlayServices() {
        val googleApiAvailability = GoogleApiAvailability.getInstance()
        val resultCode = googleApiAvailability.isGooglePlayServicesAvailable(activity)

        // Any other code, for example a missing or outdated services install, is wrapped in
        // GooglePlayServicesNotAvailableException with that code.
        if (resultCode == ConnectionResult.SUCCESS) {
            checkPermissionAndLocate()
        } else {
            onLocationFailed(GooglePlayServicesNotAvailableException(resultCode))
        }
    }

    /**
     * Returns true only when requestCode is 1, the results are not empty, and the first result is
     * granted. A denial returns false and calls no callback.
     */
    fun onRequestPermissionsResult(requestCode: Int, grantResults: IntArray): Boolean {
        if (grantResults.isNotEmpty() && requestCode == permissionRequestCode) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                fetchLastLocation()
                return true
            }
        }
        return false
    }

    /**
     * Both callbacks default to no-ops. Only the activity is required.
     */
    class Builder {
        private var activity: Activity? = null
        private var onLocationReceived: (Location) -> Unit = { _ -> }
        private var onLocationFailed: (Exception) -> Unit = { _ -> }

        fun build(): LocationHelper {
            // Calling build before setActivity throws IllegalStateException.
            val activityNotNull =
                activity ?: throw kotlin.IllegalStateException("You must provide an Activity")
            return LocationHelper(
                activity = activityNotNull,
                onLocationReceived = onLocationReceived,
                onLocationFailed = onLocationFailed
            )
        }

        /**
         * Each setter returns the same Builder, so calls can be chained.
         */
        fun setOnLocationFailed(block: (Exception) -> Unit): Builder {
            onLocationFailed = block
            return this
        }

        fun setOnLocationReceived(block: (Location) -> Unit): Builder {
            onLocationReceived = block
            return this
        }

        fun setActivity(activity: Activity): Builder {
            this.activity = activity
            return this
        }
    }
}
