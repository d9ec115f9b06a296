/*
 * Loads a page of galleries or the pictures of one gallery through CacheManager. Both methods
 * build a cache key from a format string and give CacheManager a fetcher. The fetcher calls
 * ApiClient and maps each DTO with toEntity. Each method then applies the caller's strategy, or
 * AsyncOnlyStrategy by default, and returns the LiveData of Result that CacheManager builds.
 */
package fr.zenleria.flux.go.logic.gallery

import timber.log.Timber

import android.content.Context

import androidx.lifecycle.LiveData

import fr.zenleria.flux.go.api.ApiClient
import fr.zenleria.flux.go.cache.CacheManager
import fr.zenleria.flux.go.cache.strategy.AsyncOnlyStrategy
import fr.zenleria.flux.go.cache.strategy.CacheStrategy
import fr.zenleria.flux.go.result.Result
import fr.zenleria.flux.go.core.rest.dto.gallery.GalleryListDTO
import fr.zenleria.flux.go.core.rest.dto.gallery.GalleryPictureDTO

import java.util.Locale

class GalleryManager(
        val context: Context
) {

    companion object {
        /**
         * The two prefixes keep keys apart: page 1 gives galleries_1 and gallery id 1 gives
         * gallery_1.
         */
        private const val CACHE_KEY_GALLERIES = "galleries_%d"
        private const val CACHE_KEY_GALLERY = "gallery_%d"
    }

    private val restManager: ApiClient = ApiClient.get(context)

    fun retrieveGalleries(
            page: Int = 1,
            cacheStrategy: CacheStrategy = AsyncOnlyStrategy()
    ): LiveData<Result<List<GalleryListEntity>>> {
        Timber.i("Loading galleries from page %d", page)
        // Locale.ENGLISH keeps the key independent of the device locale, so page 3 always gives
        // galleries_3.
        val cacheKey = String.format(Locale.ENGLISH, CACHE_KEY_GALLERIES, page)
        return CacheManager.requireInstance().build<List<GalleryListEntity>>(cacheKey)
                .withFetcher { restManager.getGalleries(page).map { it.toEntity() } }
                .withStrategy(cacheStrategy)
                .build()
    }

    fun retrieveGalleryPictures(
            id: Long,
            cacheStrategy: CacheStrategy = AsyncOnlyStrategy()
    ): LiveData<Result<List<GalleryPictureEntity>>> {
        Timber.i("Loading gallery pictures for id %d", id)
        val cacheKey = String.format(Locale.ENGLISH, CACHE_KEY_GALLERY, id)
        return CacheManager.requireInstance().build<List<GalleryPictureEntity>>(cacheKey)
                .withFetcher { restManager.getGalleryPictures(id).map { it.toEntity() } }
                .withStrategy(cacheStrategy)
                .build()
    }

}
