package fr.zenleria.flux.go.cache

import fr.zenleria.flux.go.app.FileUtilsKt
import io.paperdb.Paper
import java.io.File

/**
 * The Paper book that CacheManager's PaperCacheStorage writes the API answers to. Article entries
 * are the ones whose key starts with "article".
 */
class ArticleCacheStore {
    companion object {
        fun clearAll() = Paper.book().destroy()

        fun clearArticles() = Paper.book().let { book ->
            book.allKeys.filter { it.startsWith("article") }.forEach { book.delete(it) }
        }

        fun getSize(): Long = FileUtilsKt.getDirectorySize(File(Paper.book().path))
    }
}
