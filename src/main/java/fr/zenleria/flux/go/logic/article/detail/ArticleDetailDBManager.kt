/*
 * Stores saved article details in a main detail table and four child tables linked by an
 * "articleId" column, and reads them back. Inserts write the parent row first, and deletes clear
 * the children first. Reads rebuild the entity by filling its comments, medias, tags and posts
 * lists from the child tables. The article list, detail and saved-flag reads run in GlobalScope
 * coroutines and deliver their result through postValue on a LiveData that is returned at once.
 * The delete, insert, isRead and readArticle calls run on the caller's thread. A separate read
 * table records which article ids were opened.
 */
package fr.zenleria.flux.go.logic.article.detail

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import fr.zenleria.flux.go.database.DatabaseHelper
import fr.zenleria.flux.go.database.DatabaseHelper.Companion as DatabaseHelperCompanion
import fr.zenleria.flux.go.logic.article.detail.table.ArticleCommentTable
import fr.zenleria.flux.go.logic.article.detail.table.ArticleDetailTable
import fr.zenleria.flux.go.logic.article.detail.table.ArticleLiveTable
import fr.zenleria.flux.go.logic.article.detail.table.ArticleMediaTable
import fr.zenleria.flux.go.logic.article.detail.table.ArticleTagTable
import fr.zenleria.flux.go.logic.article.list.ArticleListEntity
import fr.zenleria.flux.go.logic.article.list.table.ArticleListTable
import fr.zenleria.flux.go.logic.article.list.table.ArticleReadTable

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

class ArticleDetailDBManager(context: Context) {
    /**
     * Every table operation in this class goes through this helper.
     */
    private val dbManager: DatabaseHelper = DatabaseHelperCompanion.getInstance(context)

    private val articleDetailTable = ArticleDetailTable()
    private val articleCommentTable = ArticleCommentTable()
    private val articleMediaTable = ArticleMediaTable()
    private val articleTagTable = ArticleTagTable()
    private val articleLiveTable = ArticleLiveTable()
    private val articleReadTable = ArticleReadTable()

    /**
     * Child rows go before the detail row. Only the count from the detail-table delete is
     * returned, and the child counts are dropped. The read table is never touched here, so an
     * article's read state outlives the deletion of its detail.
     */
    fun delete(id: Long): Int {
        dbManager.delete(articleLiveTable, id, "articleId")
        dbManager.delete(articleTagTable, id, "articleId")
        dbManager.delete(articleMediaTable, id, "articleId")
        dbManager.delete(articleCommentTable, id, "articleId")
        return dbManager.delete(articleDetailTable, id, "id")
    }

    /**
     * The parent row goes first, then each child list exactly as it sits on the entity.
     */
    fun insert(articleDetailEntity: ArticleDetailEntity) {
        dbManager.insert(articleDetailTable, articleDetailEntity)
        dbManager.insertAll(articleCommentTable, articleDetailEntity.comments)
        dbManager.insertAll(articleMediaTable, articleDetailEntity.medias)
        dbManager.insertAll(articleTagTable, articleDetailEntity.tags)
        dbManager.insertAll(articleLiveTable, articleDetailEntity.posts)
    }

    fun delete(articleDetailEntity: ArticleDetailEntity) = delete(articleDetailEntity.id)

    /**
     * Each delete runs synchronously on the caller's thread before the LiveData is returned. The
     * posted list holds one count per entity in input order, so ids [4, 9] give [count for 4,
     * count for 9], and an empty input posts an empty list.
     */
    fun deleteAll(articleListEntities: List<ArticleListEntity>): MutableLiveData<List<Int>> {
        val data = MutableLiveData<List<Int>>()
        data.postValue(articleListEntities.map { it.id }.map { delete(it) })
        return data
    }

    fun fetchList(): LiveData<List<ArticleListEntity>> {
        val data = MutableLiveData<List<ArticleListEntity>>()
        GlobalScope.async {
            data.postValue(dbManager.selectAll(ArticleListTable()))
        }
        return data
    }

    fun fetchDetail(id: Long): LiveData<ArticleDetailEntity> {
        val data = MutableLiveData<ArticleDetailEntity>()
        GlobalScope.async {
            // When no detail row has this id, nothing is posted, so observers never receive a
            // value.
            dbManager.selectById(articleDetailTable, id)?.let {
                it.comments = dbManager.selectWhere(articleCommentTable, it.id, "articleId")
                it.medias = dbManager.selectWhere(articleMediaTable, it.id, "articleId")
                it.tags = dbManager.selectWhere(articleTagTable, it.id, "articleId")
                it.posts = dbManager.selectWhere(articleLiveTable, it.id, "articleId")
                data.postValue(it)
            }
        }
        return data
    }

    fun isSaved(id: Long): LiveData<Boolean> {
        val data = MutableLiveData<Boolean>()
        GlobalScope.async {
            data.postValue(dbManager.exists(articleDetailTable, id))
        }
        return data
    }

    /**
     * This lookup is synchronous and is true once readArticle has stored this id.
     */
    fun isRead(id: Long) = dbManager.selectById(articleReadTable, id) != null

    fun readArticle(id: Long) {
        dbManager.insert(articleReadTable, id)
    }
}
