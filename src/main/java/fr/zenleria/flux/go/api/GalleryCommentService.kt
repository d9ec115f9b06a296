/*
 * Declares the v2 calls for Retrofit; each returns an unexecuted Call whose body is a list.
 * Comments and a gallery's pictures come in one unpaged list, while the gallery list takes page
 * and pageSize.
 */
package fr.zenleria.flux.go.api

import fr.zenleria.flux.go.core.rest.dto.comment.CommentDTO
import fr.zenleria.flux.go.core.rest.dto.gallery.GalleryListDTO
import fr.zenleria.flux.go.core.rest.dto.gallery.GalleryPictureDTO
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The v2 API: article comments (with their replies) and picture galleries. Pages are 1-based.
 */
interface GalleryCommentService {

    @GET("articles/{id}/comments")
    fun getArticleComments(@Path("id") articleId: Long): Call<List<CommentDTO>>

    @GET("galleries")
    fun getGalleryList(@Query("page") page: Int, @Query("pageSize") pageSize: Int): Call<List<GalleryListDTO>>

    @GET("galleries/{id}/pictures")
    fun getGalleryPictures(@Path("id") galleryId: Long): Call<List<GalleryPictureDTO>>
}
