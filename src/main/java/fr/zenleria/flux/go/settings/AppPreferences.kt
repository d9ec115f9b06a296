/*
 * Each property reads its own key from the "app_preferences" file on every get, so separate
 * AppPreferences instances see the same values. Each set writes through apply(), which updates the
 * in-memory values at once and saves to disk in the background. A missing key gives the getter's
 * default: push, its sound and its vibration are on, Wi-Fi-only and rated are off, and night mode
 * is off.
 */
package fr.zenleria.flux.go.settings

import android.content.Context
import androidx.appcompat.app.AppCompatDelegate
import fr.zenleria.flux.go.logic.city.ZenleRiaRegion
import fr.zenleria.flux.go.logic.push.PushCategory
import fr.zenleria.flux.go.logic.push.PushRegion

/**
 * The app's settings, kept in one SharedPreferences file.
 */
class AppPreferences(context: Context) {

    /**
     * MODE_PRIVATE keeps the file readable by this app only.
     */
    private val prefs = context.getSharedPreferences("app_preferences", Context.MODE_PRIVATE)

    var isWifiOnlyAuthorized: Boolean
        get() = prefs.getBoolean("wifi_only", false)
        set(value) = prefs.edit().putBoolean("wifi_only", value).apply()

    /** In bytes; 50 Mo until the user picks another limit. */
    var userCacheSize: Long
        get() = prefs.getLong("user_cache_size", 50L * 1024 * 1024)
        set(value) = prefs.edit().putLong("user_cache_size", value).apply()

    /**
     * Counts from 0; this class only stores the value it is given.
     */
    var appLaunchCount: Int
        get() = prefs.getInt("app_launch_count", 0)
        set(value) = prefs.edit().putInt("app_launch_count", value).apply()

    var isAppAlreadyRated: Boolean
        get() = prefs.getBoolean("app_already_rated", false)
        set(value) = prefs.edit().putBoolean("app_already_rated", value).apply()

    var isPushEnabled: Boolean
        get() = prefs.getBoolean("push_enabled", true)
        set(value) = prefs.edit().putBoolean("push_enabled", value).apply()

    var isPushSound: Boolean
        get() = prefs.getBoolean("push_sound", true)
        set(value) = prefs.edit().putBoolean("push_sound", value).apply()

    var isPushVibration: Boolean
        get() = prefs.getBoolean("push_vibration", true)
        set(value) = prefs.edit().putBoolean("push_vibration", value).apply()

    /** Every push category, each with whether the user follows it. */
    val enabledPushCategories: List<PushCategory>
        get() = PUSH_CATEGORIES.map { (slug, title) -> PushCategory(slug, title, prefs.getBoolean("push_category_$slug", true)) }

    /**
     * Writes under the push_category_<slug> key that enabledPushCategories reads, such as
     * push_category_sport. A slug missing from PUSH_CATEGORIES is stored but never listed.
     */
    fun setPushCategoryEnabled(category: PushCategory, enabled: Boolean) =
        prefs.edit().putBoolean("push_category_${category.slug}", enabled).apply()

    /** Every region, each with whether the user receives its news. */
    val pushRegionsEnabled: Map<PushRegion, Boolean>
        get() = ZenleRiaRegion.values().filter { it != ZenleRiaRegion.NOT_RECOGNIZED }
            .associate { PushRegion(it.readeableName) to prefs.getBoolean("push_region_${it.readeableName}", false) }

    /**
     * Keyed by the region's readeableName, as pushRegionsEnabled reads it. Regions start
     * unsubscribed, since that getter defaults to false, and NOT_RECOGNIZED is never listed.
     */
    fun setPushRegionEnabled(region: PushRegion, enabled: Boolean) =
        prefs.edit().putBoolean("push_region_${region.cityName}", enabled).apply()

    /** File names, in the cache folder, of the style sheets that the splash screen downloads. */
    var articleCssPath: String
        get() = prefs.getString("article_css", "")!!
        set(value) = prefs.edit().putString("article_css", value).apply()

    /**
     * The !! on these getters holds because the default is non-null and the setters only store
     * non-null Strings.
     */
    var articleCssNightPath: String
        get() = prefs.getString("article_css_night", "")!!
        set(value) = prefs.edit().putString("article_css_night", value).apply()

    var liveCssPath: String
        get() = prefs.getString("live_css", "")!!
        set(value) = prefs.edit().putString("live_css", value).apply()

    var liveCssNightPath: String
        get() = prefs.getString("live_css_night", "")!!
        set(value) = prefs.edit().putString("live_css_night", value).apply()

    var isConsentNoticeDisplayed: Boolean
        get() = prefs.getBoolean("consent_notice_displayed", false)
        set(value) = prefs.edit().putBoolean("consent_notice_displayed", value).apply()

    /**
     * Holds an AppCompatDelegate night-mode constant. VMApplication passes it to
     * setDefaultNightMode at start, so a new value applies from the next launch unless the caller
     * also applies it.
     */
    var defaultNightMode: Int
        get() = prefs.getInt("default_night_mode", AppCompatDelegate.MODE_NIGHT_NO)
        set(value) = prefs.edit().putInt("default_night_mode", value).apply()

    companion object {
        // Slug and title of each category; enabledPushCategories keeps this list order.
        private val PUSH_CATEGORIES = listOf(
            "une" to "À la une",
            "sport" to "Sport",
            "economie" to "Économie",
            "culture" to "Culture"
        )
    }
}
