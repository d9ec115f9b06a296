/*
 * Handles window and device tasks: switching an activity window in and out of fullscreen, adding
 * or removing a view in its action bar root, building a user-agent string, and fetching the
 * advertising id. setFullscreen and attachToActionBar both resolve an Activity from the given
 * Context the same way, and they log and do nothing when no Activity or window is found. On API 30
 * and up the window is driven through its insets controller; below that, deprecated layout flags
 * and system UI visibility are used.
 */
package fr.zenleria.flux.go.app

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.view.WindowManager
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import fr.zenleria.lite.R
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import timber.log.Timber
import java.util.Locale

/**
 * Device and window helpers
 */
object DeviceUtils {

    /**
     * Works in two passes: first the status bar and the keep-screen-on flag through the window
     * attributes, then all system bars and decor fitting.
     */
    fun setFullscreen(context: Context, fullscreen: Boolean) {
        // Getting activity from context, context may be a ContextThemeWrapper
        val activity = context.run {
            // Unwraps a single ContextWrapper level, so a ContextThemeWrapper directly around an
            // Activity resolves to that Activity, while an Activity passed in is kept as is.
            if (this is ContextWrapper && this !is Activity) {
                baseContext
            } else this
        }

        if (activity is Activity) {
            activity.window?.let { window ->
                val winParams = window.attributes

                if (fullscreen) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        window.insetsController?.hide(WindowInsets.Type.statusBars())
                    } else {
                        @Suppress("DEPRECATION")
                        winParams.flags = winParams.flags or WindowManager.LayoutParams.FLAG_FULLSCREEN
                    }
                    // Keep-screen-on is set on every API level while fullscreen. It is cleared
                    // below with and inv(), which leaves all other flags untouched.
                    winParams.flags = winParams.flags or WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        window.insetsController?.show(WindowInsets.Type.statusBars())
                    } else {
                        @Suppress("DEPRECATION")
                        winParams.flags = winParams.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN.inv()
                    }
                    winParams.flags = winParams.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON.inv()
                }

                // Writing the attributes back makes the window apply the flag changes made above.
                window.attributes = winParams

                // Full screen: hide system bars & set layout in full screen
                if (fullscreen) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        window.insetsController?.hide(WindowInsets.Type.systemBars())
                        // false lets content lay out behind the hidden system bars; the exit
                        // branch passes true to restore inset-aware layout.
                        window.setDecorFitsSystemWindows(false)
                    } else {
                        // Low profile only dims the system bars on older APIs rather than hiding
                        // them.
                        @Suppress("DEPRECATION")
                        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LOW_PROFILE
                    }
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        window.insetsController?.show(WindowInsets.Type.systemBars())
                        window.setDecorFitsSystemWindows(true)
                    } else {
                        @Suppress("DEPRECATION")
                        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
                    }
                }

            } ?: Timber.i("Couldn't set fullscreen mode as the activity has no window")
        } else {
            Timber.i("Couldn't set fullscreen mode as context is not an activity")
        }
    }

    /**
     * Attach specified [view] to the action bar root of the context's activity.
     */
    fun attachView(context: Context, view: View) = attachToActionBar(context, view, true)

    /**
     * Remove specified [view] from the action bar root of the context's activity.
     */
    fun detachView(context: Context, view: View) = attachToActionBar(context, view, false)

    private fun attachToActionBar(context: Context, view: View, attach: Boolean): Boolean {
        // Getting activity from context, context may be a ContextThemeWrapper
        val activity = context.run {
            if (this is ContextWrapper && this !is Activity) {
                baseContext
            } else this
        }

        // Returns true once the view was added or removed under action_bar_root, and false when no
        // Activity or window is found.
        return if (activity is Activity) {
            activity.window?.let { window ->
                window.decorView.findViewById<View>(R.id.action_bar_root).let {
                    (it as ViewGroup).let {
                        if (attach) it.addView(view)
                        else it.removeView(view)
                    }

                    true
                }
            } ?: run {
                Timber.i("Couldn't display fullscreen view to context as the activity has no window")
                false
            }
        } else {
            Timber.i("Couldn't display fullscreen view to context as it's not an activity")
            false
        }
    }

    @Synchronized
    fun getUserAgent(context: Context): String {
        // With SDK 33, language en and the smartphone resource true, this gives Android (Linux; U;
        // Android 33; en; BRAND/MODEL/mobile), then a space, the package name, a slash and 1.1.0.
        return String.format(
            "Android (Linux; U; Android %d; %s; %s/%s/%s) %s/%s",
            Build.VERSION.SDK_INT,
            Locale.getDefault().language,
            Build.BRAND,
            Build.MODEL,
            if (isSmartphone(context)) "mobile" else "tablet",
            context.packageName,
            "1.1.0",
        )
    }

    /**
     * The boolean comes from whichever resource set the system picks for the current device
     * configuration.
     */
    fun isSmartphone(context: Context) = context.resources.getBoolean(fr.zenleria.lite.R.bool.smartphone)

    @Suppress("BlockingMethodInNonBlockingContext")
    suspend fun getAdvertisingId(context: Context): Flow<String?> = flow {
        emit(try {
            AdvertisingIdClient.getAdvertisingIdInfo(context).id
        } catch (exception: Exception) {
            Timber.e(exception, "Fail to retrieve AdvertisingId")
            null
        })
    }
}
