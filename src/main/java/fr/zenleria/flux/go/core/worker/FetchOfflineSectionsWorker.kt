/*
 * Runs as a background job that walks every section marked offline and fetches page 1 of its
 * articles through an async-only strategy. It then queues more one-time jobs: an image download
 * for each article with a large list image, and a content download for each article. Each result
 * arrives as LiveData, and the file-level awaitValue suspends on the main thread until the first
 * value is posted. Any exception escaping the loop ends the job as failed, and nothing cancels
 * work that was already queued.
 */
package fr.zenleria.flux.go.core.worker

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import fr.zenleria.flux.go.cache.strategy.AsyncOnlyStrategy
import fr.zenleria.flux.go.logic.article.detail.ArticleMediaFormatEnum
import fr.zenleria.flux.go.logic.article.list.ArticleListManager
import fr.zenleria.flux.go.logic.menu.MenuDBManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.threeten.bp.LocalDateTime
import timber.log.Timber
import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class FetchOfflineSectionsWorker(val context: Context, workerParams: WorkerParameters)
    : Worker(context, workerParams) {
    private val menuDbManager: MenuDBManager by lazy { MenuDBManager(context) }
    private val articleListManager : ArticleListManager by lazy { ArticleListManager(context) }

    @Suppress("BlockingMethodInNonBlockingContext")
    override fun doWork() = runBlocking {
        try {
            Timber.d("Start fetch sections on worker at %s", LocalDateTime.now())
            // An empty result, with no offline sections, skips the loop and the job succeeds at
            // once.
            val offlineSectionsList = menuDbManager.getAll().filter { it.isOffline }

            for (section in offlineSectionsList) {
                // Sections are fetched one after another, each waiting for its first posted
                // result. Any result other than Success is passed over without a log.
                articleListManager.retrieveArticlesForSection(section, 1, AsyncOnlyStrategy())
                        .awaitValue().let { result ->
                            when (result) {
                                is fr.zenleria.flux.go.result.Result.Success -> {
                                    // The section count logged is the total number of offline
                                    // sections, not the position of the current one.
                                    Timber.d("Add %d articles on %d sections at %s", result.data.size, offlineSectionsList.size, LocalDateTime.now())
                                    result.data.forEach { article ->
                                        try {

                                            // Only articles that return a MOBILE_LIST_LARGE url
                                            // get an image job. The url is passed under
                                            // KEY_PICASSO_URL.
                                            article.getMediaUrl(ArticleMediaFormatEnum.MOBILE_LIST_LARGE)?.run {
                                                val data = Data.Builder().putString("KEY_PICASSO_URL", this).build()
                                                val getImage = OneTimeWorkRequest.Builder(GetPicassoWorker::class.java).setInputData(data).build()
                                                WorkManager.getInstance(context).enqueue(getImage)
                                            }
                                            // Every article gets a content job, and
                                            // GetArticleWorker reads its id back from
                                            // KEY_ARTICLE_ID.
                                            WorkManager.getInstance(context).enqueue(OneTimeWorkRequest
                                                    .Builder(GetArticleWorker::class.java)
                                                    .setInputData(Data.Builder().putLong("KEY_ARTICLE_ID", article.id).build()
                                                    ).build())
                                        } catch (ioe: IOException) {
                                            // An IOException on one article is logged, and the
                                            // loop goes on to the next article.
                                            Timber.w("IOException on loading images for article", ioe)
                                        }
                                    }
                                }
                            }
                        }
            }
            ListenableWorker.Result.success()
        } catch (e: Exception) {
            ListenableWorker.Result.failure()
        }
    }
}

/**
 * Waits, on the worker's thread, for the first value posted; LiveData is observed on the main
 * thread only.
 */
internal suspend fun <T> LiveData<T>.awaitValue(): T = withContext(Dispatchers.Main) {
    suspendCoroutine { continuation ->
        observeForever(object : Observer<T> {
            override fun onChanged(value: T) {
                // The observer is removed before resuming, so resume is called once and later
                // values are not delivered to it.
                removeObserver(this)
                continuation.resume(value)
            }
        })
    }
}
