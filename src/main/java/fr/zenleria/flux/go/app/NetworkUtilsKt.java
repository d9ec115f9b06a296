package fr.zenleria.flux.go.app;

import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;

/**
 * Holds a static function with no instance state; callers pass their own ConnectivityManager.
 */
public final class NetworkUtilsKt {

    /**
     * Returns [true] if the current active network connection is a mobile (cellular) connection.
     * Uses [NetworkCapabilities] on API 23+ and the deprecated [NetworkInfo] API on older devices.
     */
    public static final boolean isOnMobileNetwork(ConnectivityManager connectivityManager) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // With no active network the capabilities are null, so the result is false rather than
            // an exception.
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            return capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR);
        } else {
            // noinspection deprecation
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            boolean onMobile = false;
            // Pre-23 path: an absent or disconnected network returns false, even if its type is
            // mobile.
            if (activeNetworkInfo != null ? activeNetworkInfo.isConnected() : false) {
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    onMobile = true;
                }
            }
            return onMobile;
        }
    }
}
