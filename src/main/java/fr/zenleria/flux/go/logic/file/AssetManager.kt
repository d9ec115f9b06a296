package fr.zenleria.flux.go.logic.file

import android.content.Context
import androidx.lifecycle.LiveData
import fr.zenleria.flux.go.api.ApiClient
import fr.zenleria.flux.go.app.StorageUtils
import fr.zenleria.flux.go.cache.CacheManager
import fr.zenleria.flux.go.cache.strategy.AsyncOnlyStrategy
import fr.zenleria.flux.go.result.Result

/**
 * The site's assets: the manifest that names the article style sheets, and the files themselves.
 */
class AssetManager(val context: Context) {

    companion object {
        private const val CACHE_KEY_ASSETS = "assets"
    }

    private val restManager: ApiClient = ApiClient.get(context)

    fun retrieveAssetsMapping(): LiveData<Result<AssetEntity>> =
        CacheManager.requireInstance().build<AssetEntity>(CACHE_KEY_ASSETS)
            .withFetcher { restManager.getAsset().toEntity() }
            .withStrategy(AsyncOnlyStrategy())
            .build()

    /**
     * Downloads url into the cache folder under its last path segment; runs on the calling thread.
     */
    fun downloadAssetFile(url: String) {
        restManager.downloadFile(url).byteStream().use { input ->
            StorageUtils.INSTANCE.getCacheFile(context, url.substringAfterLast("/")).outputStream().use { input.copyTo(it) }
        }
    }
}
