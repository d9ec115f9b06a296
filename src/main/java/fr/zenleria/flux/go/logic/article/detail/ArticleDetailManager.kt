package fr.zenleria.flux.go.logic.article.detail

import timber.log.Timber

import android.content.Context
import androidx.lifecycle.LiveData
import fr.zenleria.flux.go.api.ApiClient
import fr.zenleria.flux.go.cache.CacheManager
import fr.zenleria.flux.go.cache.strategy.CacheStrategy
import fr.zenleria.flux.go.core.rest.dto.comment.CommentDTO
import fr.zenleria.flux.go.logic.comment.CommentEntity
import fr.zenleria.flux.go.result.Result

/**
 * Each instance takes its ApiClient from ApiClient.get(context) when it is constructed.
 */
class ArticleDetailManager(val context: Context) {
    private var restManager : ApiClient = ApiClient.get(context)

    companion object {
        // Keys are filled with String.format, so article 42 maps to "article_42" and its comments
        // to "article_comments_42". Content and comments of one article never share a cache entry.
        private const val CACHE_KEY_ARTICLE = "article_%d"
        private const val CACHE_KEY_ARTICLE_LIVE_POST = "article_live_%d_%d"
        private const val CACHE_KEY_ARTICLE_COMMENTS = "article_comments_%d"
    }

    /**
     * Get the comments for a given article in a live object
     *
     * @param articleId ID of the article we are viewing
     * @param cacheStrategy Cache strategy to apply
     */
    fun retrieveArticleComments(articleId: Long, cacheStrategy: CacheStrategy): LiveData<Result<List<CommentEntity>>>{
        Timber.i("Retrieving comments on article %d with strategy %s",
            articleId,
            cacheStrategy
        )
        // The fetcher, the strategy and the key are handed to CacheManager. The returned LiveData
        // emits a Result instead of throwing to the caller.
        return CacheManager.requireInstance()
            .build<List<CommentEntity>>(String.format(CACHE_KEY_ARTICLE_COMMENTS, articleId))
            .withFetcher {
                // map keeps the API order, so the cached list is in the same order as the
                // response.
                restManager.getComments(articleId)
                    .map { comment: CommentDTO -> comment.toEntity() }
            }
            .withStrategy(cacheStrategy)
            .build()
    }

    /**
     * Get the content of an article in a live object
     *
     * @param articleId ID of the article we are viewing
     * @param cacheStrategy Cache strategy to apply
     */
    fun retrieveArticleContent(articleId: Long, cacheStrategy: CacheStrategy): LiveData<Result<ArticleDetailEntity>> {
        Timber.i("Retrieving article with id %d and strategy %s", articleId, cacheStrategy)
        return CacheManager.requireInstance()
            .build<ArticleDetailEntity>(String.format(CACHE_KEY_ARTICLE, articleId))
            .withFetcher {
                restManager.getArticleDetail(articleId)
                    .toEntity()

            }
            .withStrategy(cacheStrategy)
            .build()
    }

    /**
     * Get the live posts for an article
     *
     * @param articleId ID of the article we are viewing
     * @param cacheStrategy Cache strategy, only logged: the posts are always fetched from the API
     */
    fun retrieveArticleLivePost(articleId: Long, page: Int, limit: Int, cacheStrategy: CacheStrategy): List<ArticleLiveEntity>{
        Timber.i("Retrieving posts for live article with id %d, page %d, limit %d, and strategy %s",
            articleId,
            page,
            limit,
            cacheStrategy
        )
        // The call is made directly on the calling thread and never goes through CacheManager.
        // articleId is passed on because each post entity stores it.
        return restManager.getArticleLivePosts(articleId, page, limit)
            .toEntity(articleId)
    }

}
