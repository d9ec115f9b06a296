/*
 * Runs as a background job that downloads one article's content, using an id read from its input
 * data. It waits for the first LiveData value before reporting success.
 */
package fr.zenleria.flux.go.core.worker

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import fr.zenleria.flux.go.cache.strategy.AsyncOnlyStrategy
import fr.zenleria.flux.go.logic.article.detail.ArticleDetailManager
import kotlinx.coroutines.runBlocking
import org.threeten.bp.LocalDateTime
import timber.log.Timber

class GetArticleWorker(context: Context, workerParams: WorkerParameters) : Worker(context, workerParams) {
    private val articleDetailManager: ArticleDetailManager by lazy { ArticleDetailManager(context) }

    @Suppress("BlockingMethodInNonBlockingContext")
    override fun doWork() = runBlocking {
        try {
            Timber.d("Start fetch Article on worker at %s", LocalDateTime.now())
            // A missing id reads as -1. In that case nothing is fetched, and the job still
            // succeeds.
            val articleId = inputData.getLong("KEY_ARTICLE_ID", -1)
            if (articleId != -1L) {
                // The awaited value is not inspected, so any first emission, whatever its content,
                // is logged as success.
                articleDetailManager.retrieveArticleContent(articleId, AsyncOnlyStrategy())
                        .awaitValue().let {
                            Timber.d("Success on getting article content on %d at %s", articleId, LocalDateTime.now())
                        }
            }
            Result.success()
        } catch (e: Exception) {
            Result.failure()
        }
    }
}
