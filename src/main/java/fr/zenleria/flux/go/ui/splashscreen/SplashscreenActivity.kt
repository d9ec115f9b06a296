/*
 * Runs the startup sequence and then opens the home screen. The asset mapping is fetched first,
 * and any CSS files not yet cached are downloaded. Next the menu database is asked whether it is
 * initialized, and that answer triggers a device location lookup. Both location success and
 * location failure lead to handleInitialization. That step sets up the default menu if needed, may
 * show an interstitial, and finally starts HomeActivity. The initialized field holds the last menu
 * answer, so a permission result can resume the same path.
 */
package fr.zenleria.flux.go.ui.splashscreen

import timber.log.Timber

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.lifecycleScope
import com.smartadserver.android.library.model.SASAdElement
import fr.zenleria.flux.go.BuildConfig
import fr.zenleria.flux.go.VMApplication
import fr.zenleria.flux.go.app.StorageUtils
import fr.zenleria.flux.go.binding.SplashscreenActivityBinding
import fr.zenleria.flux.go.ads.AdManager
import fr.zenleria.flux.go.result.Result
import fr.zenleria.flux.go.settings.AppPreferences
import fr.zenleria.flux.go.tracking.appender.TrackerDispatcher
import fr.zenleria.flux.go.tracking.event.TrackedAction
import fr.zenleria.flux.go.tracking.event.TrackedPage
import fr.zenleria.flux.go.core.location.LocationHelper
import fr.zenleria.flux.go.logic.file.AssetManager
import fr.zenleria.flux.go.logic.menu.MenuDBManager
import fr.zenleria.flux.go.logic.push.PushManager
import fr.zenleria.flux.go.ui.BaseActivity
import fr.zenleria.flux.go.ui.home.HomeActivity
import fr.zenleria.lite.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The Splashscreen Activity
 * Fetching location and App Assets before launching HomeActivity to let them be loaded
 */
class SplashscreenActivity : BaseActivity() {

    private val adManager = AdManager()
    private val assetManager: AssetManager by lazy { AssetManager(this) }
    private val menuDBManager: MenuDBManager by lazy { MenuDBManager(this) }
    private val pushManager: PushManager by lazy { PushManager(this) }
    private val appPreferences: AppPreferences by lazy { AppPreferences(this) }

    private var locationHelper: LocationHelper? = null
    /**
     * Read by onRequestPermissionsResult when the location helper does not handle a permission
     * result.
     */
    private var initialized = false

    lateinit var binding: SplashscreenActivityBinding

    override val snackbarAnchor = null

    /**
     * onAdLoaded does nothing, so home is opened only once the ad is dismissed or fails.
     */
    private var adListener = object : AdManager.AdListener {
        override fun onAdLoaded(adElement: SASAdElement) {}

        override fun onAdDismissed() {
            goHome()
        }

        override fun onAdFailed(e: Exception) {
            goHome()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SplashscreenActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        TrackerDispatcher.INSTANCE.dispatchScreen(TrackedPage.FACTORY.splashscreenPage())
        binding.tvVersion.text = getString(R.string.splashscreen_version, "1.1.0")

        // This map runs only while something observes it, here through initMenu. The CSS files
        // are fetched off the main thread, and the menu check starts only after every missing one
        // has been fetched.
        val liveDataAsset = Transformations.switchMap(assetManager.retrieveAssetsMapping()) { result ->
            Timber.i("Map result %s", result.toString())
            // A new LiveData is created for each mapping result, and switchMap forwards its single
            // value to initMenu.
            val fetched = MutableLiveData<Unit>()
            when (result) {
                is Result.Success -> {
                    lifecycleScope.launch(Dispatchers.IO) {
                        with(result.data) {
                            // If not already present in the cache,
                            // download the CSS file and store its name in preferences
                            cssArticlePath?.let {
                                // The cache file name is the text after the last slash, so
                                // "/a/b/article.css" is checked as "article.css". The download
                                // uses SITE_URL plus the full path. The preference changes only
                                // when a download happens, and an already cached file leaves it as
                                // it was.
                                if (!StorageUtils.INSTANCE.getCacheFile(this@SplashscreenActivity, it.substringAfterLast("/")).exists()) {
                                    assetManager.downloadAssetFile(BuildConfig.SITE_URL + it)
                                    preferences.articleCssPath = it.substringAfterLast("/")
                                }
                            }

                            cssLivePath?.let {
                                if (!StorageUtils.INSTANCE.getCacheFile(this@SplashscreenActivity, it.substringAfterLast("/")).exists()) {
                                    assetManager.downloadAssetFile(BuildConfig.SITE_URL + it)
                                    preferences.liveCssPath = it.substringAfterLast("/")
                                }
                            }

                            cssDarkArticlePath?.let {
                                if (!StorageUtils.INSTANCE.getCacheFile(this@SplashscreenActivity, it.substringAfterLast("/")).exists()) {
                                    assetManager.downloadAssetFile(BuildConfig.SITE_URL + it)
                                    preferences.articleCssNightPath = it.substringAfterLast("/")
                                }
                            }

                            cssDarkLivePath?.let {
                                if (!StorageUtils.INSTANCE.getCacheFile(this@SplashscreenActivity, it.substringAfterLast("/")).exists()) {
                                    assetManager.downloadAssetFile(BuildConfig.SITE_URL + it)
                                    preferences.liveCssNightPath = it.substringAfterLast("/")
                                }
                            }
                        }
                        // postValue is used because this runs on an IO thread. It fires after all
                        // four checks, including when some paths are null.
                        fetched.postValue(Unit)
                    }
                }
                is Result.Error -> {
                    Timber.e("Fail to load css", result.exception)
                    // On error, the value is set directly so the menu check still goes ahead
                    // without any CSS.
                    fetched.value = Unit
                }
            }
            fetched
        }

        val initMenu = Transformations.switchMap(liveDataAsset) {
            // Each completion of the asset step switches to a fresh isInitialized query.
            return@switchMap menuDBManager.isInitialized()
        }

        initMenu.observe(this) { isInitialized ->
            initialized = isInitialized ?: false

            // Each emission from initMenu builds a new helper that replaces the previous one. Its
            // callbacks capture that emission's value.
            locationHelper = LocationHelper.Builder().apply {
                setActivity(this@SplashscreenActivity)
                // A location failure still continues the startup, with the same menu flag as a
                // success.
                setOnLocationFailed { Timber.v("onError $it"); handleInitialization(isInitialized) }
                setOnLocationReceived {
                    Timber.i("LOCATION FOUND $it")
                    VMApplication.instance.lastLocation = it
                    handleInitialization(isInitialized)
                }
            }.build().also {
                it.checkPlayServices()
            }
        }

        // Batch settings are applied here and again in goHome, just before the home screen opens.
        pushManager.applyBatchSettingsFromStorage()
    }

    private fun handleInitialization(isInitialized: Boolean?) {
        // A null answer counts as not initialized. Every emission of initDefault's LiveData then
        // calls showAdThenHome.
        if (isInitialized != true) {
            menuDBManager.initDefault().observe(this@SplashscreenActivity) {
                showAdThenHome()
            }
        } else {
            showAdThenHome()
        }
    }

    private fun showAdThenHome() {
        // The interstitial shows only in ads builds, when the network may be used and the consent
        // notice has been shown. Dismissal and failure both call goHome.
        if (BuildConfig.ADS_MODE && isOnline && appPreferences.isConsentNoticeDisplayed) {
            adManager.showInterstitial(this@SplashscreenActivity, adListener, 3000)
        } else {
            goHome()
        }
    }

    /**
     * Simply launch [HomeActivity]
     */
    private fun goHome() {
        pushManager.applyBatchSettingsFromStorage()
        Timber.i("LAUNCH HOME !")
        startActivity(HomeActivity.prepareIntent(this@SplashscreenActivity))
        // Passing 0 for both animations turns off the transition animation.
        overridePendingTransition(0, 0)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // When the helper reports it handled the result, only the consent action is tracked.
        // Otherwise, including when there is no helper yet, startup continues with the stored
        // initialized flag.
        if (locationHelper?.onRequestPermissionsResult(requestCode, grantResults) == true) TrackerDispatcher.INSTANCE.dispatchGesture(TrackedAction.CLIC_ACCEPT_GEOLOC, TrackedPage.FACTORY.splashscreenPage(), getString(R.string.settings_title))
        else handleInitialization(initialized)
    }
}
