/*
 * Wraps two Retrofit services behind blocking methods that each return a parsed response body. One
 * service is bound to the root URL passed in and the other to the API_V2_URL build constant. Every
 * public method sends its Call through execute, which refuses to run when mobile data is
 * restricted and the device is on a mobile network, and fails when the response has no body. The
 * companion builds the configured client from a Context through ClientFactory. That client gets an
 * OkHttp client with a disk cache, logging and two custom interceptors, and a Gson with ThreeTen
 * adapters. The Wi-Fi-only preference and the ConnectivityManager are set right after
 * construction.
 */
package fr.zenleria.flux.go.api

import android.content.Context
import android.net.ConnectivityManager
import android.util.Log
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import fr.zenleria.flux.go.BuildConfig
import fr.zenleria.flux.go.app.RetrofitFactory
import fr.zenleria.flux.go.app.NetworkUtilsKt.isOnMobileNetwork
import fr.zenleria.flux.go.core.rest.dto.article.detail.ArticleLivePostsDTO
import fr.zenleria.flux.go.core.rest.dto.article.list.PageArticleDTO
import fr.zenleria.flux.go.core.rest.dto.file.AssetDTO
import fr.zenleria.flux.go.core.rest.dto.gallery.GalleryListDTO
import fr.zenleria.flux.go.core.rest.dto.gallery.GalleryPictureDTO
import fr.zenleria.flux.go.core.rest.dto.menu.MenuDTO
import fr.zenleria.flux.go.core.rest.exception.MobileDataNotAuthorizedException
import fr.zenleria.flux.go.lazy.SynchronizedLazy
import fr.zenleria.flux.go.api.interceptor.NoContentInterceptor
import fr.zenleria.flux.go.api.interceptor.UserAgentInterceptor
import fr.zenleria.flux.go.settings.AppPreferences
import fr.zenleria.flux.go.logic.menu.SectionEntity
import okhttp3.Cache
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import org.aaronhe.threetengson.ThreeTenGsonAdapter
import retrofit2.Call
import java.io.File
import java.util.concurrent.TimeUnit

class ApiClient(rootUrl: String, okHttpClient: OkHttpClient, gson: Gson) {
    /**
     * Article, menu, asset, file and live-post endpoints resolve against rootUrl, which
     * ClientFactory sets to API_URL.
     */
    private val mainApi: ArticleService =
        RetrofitFactory.instance.createService(okHttpClient, gson, ArticleService::class.java, rootUrl)
    /**
     * Comment and gallery endpoints go to the v2 base URL; both services share one OkHttp client
     * and Gson, so cache, timeouts and interceptors apply to both.
     */
    private val apiV2: GalleryCommentService =
        RetrofitFactory.instance.createService(okHttpClient, gson, GalleryCommentService::class.java, BuildConfig.API_V2_URL)

    /**
     * Assigned only in ClientFactory's apply block. execute reads it only when restrictMobileData
     * is true, so a client built through the constructor alone, where the flag stays false, never
     * touches the uninitialized property.
     */
    private lateinit var connectivityManager: ConnectivityManager
    private var restrictMobileData = false

    /**
     * Runs the call synchronously on the calling thread. A null body, which Retrofit returns for
     * non-2xx responses, raises IllegalStateException naming the request URL instead of returning
     * null.
     */
    private fun <T> execute(call: Call<T>): T {
        // With the Wi-Fi-only preference on and a mobile connection, this throws before any
        // request is sent or any cache is read.
        if (restrictMobileData && isOnMobileNetwork(connectivityManager)) {
            throw MobileDataNotAuthorizedException()
        } else {
            return call.execute().body() ?: error("NO BODY FOUND ${call.request().url}")
        }
    }

    fun downloadFile(fileUrl: String) = execute(mainApi.downloadFile(fileUrl))

    // v2
    fun getComments(articleId: Long) = execute(apiV2.getArticleComments(articleId))


    fun getArticleDetail(articleId: Long) = execute(mainApi.getArticleDetail(articleId))

    fun getArticleLivePosts(articleId: Long, page: Int, pageSize: Int): ArticleLivePostsDTO {
        return execute(mainApi.getLivePosts(articleId, page, pageSize))
    }

    fun getSectionArticles(sectionEntity: SectionEntity, page: Int = 1): PageArticleDTO {
        // Page size is fixed at 10 here and in the other paged calls; page defaults to 1 when
        // omitted.
        return execute(mainApi.getSectionArticles(sectionEntity.id, page, 10))
    }

    fun searchArticles(search: String, page: Int): PageArticleDTO {
        return execute(mainApi.searchArticles((search), page, 10))
    }

    fun getAsset(): AssetDTO = execute(mainApi.getAssetManifest())

    fun getMenu(): MenuDTO {
        return execute(mainApi.getMenu())
    }

    fun getGalleries(page: Int): List<GalleryListDTO> {
        return execute(apiV2.getGalleryList(page, 10))
    }

    fun getGalleryPictures(galleryId: Long): List<GalleryPictureDTO> {
        return execute(apiV2.getGalleryPictures(galleryId))
    }

    /**
     * ClientFactory is the function handed to SynchronizedLazy to build the client from a Context.
     */
    companion object : SynchronizedLazy<ApiClient, Context>(ClientFactory) {

        object ClientFactory : (Context) -> ApiClient {
            object RetrofitLogger : HttpLoggingInterceptor.Logger {
                override fun log(message: String) {
                    Log.w("Retrofit", message)
                }
            }

            override fun invoke(context: Context): ApiClient {
                // BODY level logs headers and full bodies of every request and response at warning
                // level.
                val loggingInterceptor = HttpLoggingInterceptor(RetrofitLogger).apply {
                    level = HttpLoggingInterceptor.Level.BODY
                }

                // 20 * 1024 * 1024 = 20,971,520 bytes of on-disk HTTP cache under the app cache
                // directory.
                val cacheSize = 20 * 1024 * 1024L
                val cacheFile = File(context.cacheDir, "okHttp-cache")
                val cache = Cache(cacheFile, cacheSize)

                // Application interceptors run in the order added. The logger is therefore
                // outermost and sees each request before NoContentInterceptor and
                // UserAgentInterceptor handle it. Connect, read and write each time out after 40
                // seconds.
                val okHttpClient = OkHttpClient.Builder()
                    .cache(cache)
                    .addInterceptor(loggingInterceptor)
                    .addInterceptor(NoContentInterceptor())
                    .addInterceptor(UserAgentInterceptor(context))
                    .connectTimeout(40L, TimeUnit.SECONDS)
                    .readTimeout(40L, TimeUnit.SECONDS)
                    .writeTimeout(40L, TimeUnit.SECONDS)
                    .build()

                // Adapters are registered before create so DTO date-time fields parse through the
                // Gson both services share.
                val gsonBuilder = GsonBuilder()
                ThreeTenGsonAdapter.registerAll(gsonBuilder)
                val gson = gsonBuilder.create()

                return ApiClient(
                    BuildConfig.API_URL,
                    okHttpClient,
                    gson
                ).apply {
                    // The preference is read once here, so a later change of the Wi-Fi-only
                    // setting does not reach this instance.
                    restrictMobileData = AppPreferences(context).isWifiOnlyAuthorized
                    connectivityManager =
                        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                }
            }
        }
    }

    fun getHomepageArticles(page: Int): PageArticleDTO {
        return execute(mainApi.getHomepageArticles(page, 10))
    }

    fun getLatestArticles(page: Int): PageArticleDTO {
        return execute(mainApi.getLatestArticles(page, 10))
    }

    fun getMostReadArticles(): PageArticleDTO {
        return execute(mainApi.getMostReadArticles())
    }
}
