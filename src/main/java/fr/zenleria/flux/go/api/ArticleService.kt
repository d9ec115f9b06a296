/*
 * Declares the v1 calls for Retrofit: each method returns an unexecuted Call, and Retrofit builds
 * the request from the annotations. It fills {id} from the @Path argument and adds each @Query
 * argument to the query string. The paged lists take page and pageSize, while most-read and the
 * article endpoints take no paging.
 */
package fr.zenleria.flux.go.api

import fr.zenleria.flux.go.core.rest.dto.article.detail.ArticleDetailDTO
import fr.zenleria.flux.go.core.rest.dto.article.detail.ArticleLivePostsDTO
import fr.zenleria.flux.go.core.rest.dto.article.list.PageArticleDTO
import fr.zenleria.flux.go.core.rest.dto.file.AssetDTO
import fr.zenleria.flux.go.core.rest.dto.menu.MenuDTO
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Streaming
import retrofit2.http.Url

/**
 * The v1 news API, relative to the root URL given to ApiClient. Pages are 1-based.
 */
interface ArticleService {

    /** Fetches any absolute URL (site assets such as CSS files) without buffering the body. */
    @Streaming
    @GET
    fun downloadFile(@Url fileUrl: String): Call<ResponseBody>

    /**
     * Retrofit resolves this relative path against the root URL given to ApiClient, so only that
     * root changes between servers.
     */
    @GET("menu")
    fun getMenu(): Call<MenuDTO>

    @GET("assets")
    fun getAssetManifest(): Call<AssetDTO>

    @GET("homepage")
    fun getHomepageArticles(@Query("page") page: Int, @Query("pageSize") pageSize: Int): Call<PageArticleDTO>

    @GET("latest")
    fun getLatestArticles(@Query("page") page: Int, @Query("pageSize") pageSize: Int): Call<PageArticleDTO>

    /**
     * Takes no paging parameters: the whole most-read list comes in one answer.
     */
    @GET("mostread")
    fun getMostReadArticles(): Call<PageArticleDTO>

    @GET("sections/{id}/articles")
    fun getSectionArticles(
        @Path("id") sectionId: Long,
        @Query("page") page: Int,
        @Query("pageSize") pageSize: Int
    ): Call<PageArticleDTO>

    /**
     * Retrofit URL-encodes q, so spaces and accents in the user's query need no escaping here.
     */
    @GET("search")
    fun searchArticles(
        @Query("q") query: String,
        @Query("page") page: Int,
        @Query("pageSize") pageSize: Int
    ): Call<PageArticleDTO>

    @GET("articles/{id}")
    fun getArticleDetail(@Path("id") articleId: Long): Call<ArticleDetailDTO>

    /**
     * An article's live posts are paged like the lists, with the same 1-based page.
     */
    @GET("articles/{id}/posts")
    fun getLivePosts(
        @Path("id") articleId: Long,
        @Query("page") page: Int,
        @Query("pageSize") pageSize: Int
    ): Call<ArticleLivePostsDTO>
}
