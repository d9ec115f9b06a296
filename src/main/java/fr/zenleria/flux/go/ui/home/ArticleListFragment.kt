/*
 * Shows a section's articles in a paged list and marks each one read or unread from the local
 * detail database. The base class calls loadItems on start, on pull-to-refresh and on scroll, and
 * loadItems observes the manager's result. A success for page 0 replaces the list, while later
 * pages only add items not already present. onViewCreated must run before loadItems because it
 * creates the manager and adapter that loadItems uses, and onResume refreshes the read flags of
 * the items already shown.
 */
package fr.zenleria.flux.go.ui.home

import timber.log.Timber

import android.os.Bundle
import android.view.View
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import fr.zenleria.flux.go.app.ErrorDialogHelper
import fr.zenleria.flux.go.cache.strategy.AsyncOnlyStrategy
import fr.zenleria.flux.go.cache.strategy.CacheStrategy
import fr.zenleria.flux.go.cache.strategy.CacheThenAsyncStrategy
import fr.zenleria.flux.go.result.Result
import fr.zenleria.flux.go.tracking.appender.TrackerDispatcher
import fr.zenleria.flux.go.tracking.event.TrackedPage
import fr.zenleria.flux.go.core.rest.exception.NoContentException
import fr.zenleria.flux.go.core.rest.exception.RestException
import fr.zenleria.flux.go.logic.article.detail.ArticleDetailDBManager
import fr.zenleria.flux.go.logic.article.list.ArticleListEntity
import fr.zenleria.flux.go.logic.article.list.ArticleListManager
import fr.zenleria.flux.go.logic.menu.SubSectionTypeEnum
import fr.zenleria.flux.go.ui.article.ArticleDetailActivity
import fr.zenleria.lite.R

class ArticleListFragment : HomeSectionFragment() {

    private lateinit var articleListManager: ArticleListManager
    private var adapter: ArticleAdapterBase<*>? = null
    /**
     * The value is null if the fragment has no context at first use, and because it is lazy that
     * null is kept for the fragment's life.
     */
    private val dbManager: ArticleDetailDBManager? by lazy {
        context?.let { ArticleDetailDBManager(it) }
    }

    override fun loadItems(page: Int, refresh: Boolean) {
        val sectionEntity = section
        if (sectionEntity != null) {
            refreshLayout?.isRefreshing = true
            // Incoming pages are zero-based and the manager takes one-based numbers, so the first
            // load and a refresh pass 0 and ask for page 1, and a scroll callback with page 2 asks
            // for page 3.
            val nextPage = page + 1
            // Cached content is shown first only on the initial, non-refresh load of page 1, while
            // a pull-to-refresh and every later page go straight to the network.
            val articleCacheStrategy: CacheStrategy = if (nextPage == 1 && !refresh) {
                CacheThenAsyncStrategy()
            } else {
                AsyncOnlyStrategy()
            }
            articleListManager.retrieveArticlesForSection(sectionEntity, nextPage, articleCacheStrategy)
                    .observe(this,
                            Observer { result ->
                                when (result) {
                                    is Result.Success -> {
                                        if (page == 0) {
                                            adapter?.clearItems()
                                        }
                                        val articles = markRead(result.data)
                                        adapter?.addUniqueItems(articles)
                                    }
                                    is Result.Error -> {
                                        Timber.e("RESULT -> Error[exception]", result.exception)
                                        // The when takes the first matching branch, so a
                                        // NoContentException is ignored even if it is also a
                                        // RestException, and other exceptions are only logged.
                                        when (result.exception) {
                                            is NoContentException -> {
                                                // do nothing here
                                            }
                                            is RestException -> context?.let { ErrorDialogHelper.INSTANCE.showErrorToast(it, result.exception) }
                                            else -> {
                                            }
                                        }
                                    }
                                }
                                // This runs after both success and error, so the spinner started
                                // before the request stops once a result arrives.
                                refreshLayout?.isRefreshing = false
                            })
        }
    }

    /**
     * Mark the read articles from the list articles
     * @param articles List<ArticleListEntity>
     * @return List<ArticleListEntity>
     */
    private fun markRead(articles: List<ArticleListEntity>): List<ArticleListEntity> {
        val markedArticles = ArrayList<ArticleListEntity>(articles.size)
        for (entity in articles) {
            // The flag is set on the entity itself, so the returned list holds the same objects as
            // the input, and without a database manager every article counts as unread.
            entity.read = dbManager?.isRead(entity.id) ?: false
            markedArticles.add(entity)
        }
        return markedArticles
    }

    override fun onResume() {
        super.onResume()
        adapter?.let {
            val entities = it.items
            // Read flags are re-read for the items already listed, so read-state changes made
            // while paused show up, and an empty or null list is left alone.
            if (entities != null && entities.size > 0) {
                it.setItems(markRead(entities))
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Tracking screen
        if (section?.subSectionType == SubSectionTypeEnum.HOME) {
            TrackerDispatcher.INSTANCE.dispatchScreen(TrackedPage.FACTORY.homePage())
        } else {
            section?.let {
                TrackerDispatcher.INSTANCE.dispatchScreen(TrackedPage.FACTORY.sectionPage(it))
            }
        }

        // Create adapter
        context?.let { context ->
            articleListManager = ArticleListManager(context)

            // Different adapter depending on the subsection type
            // To be set as RecyclerView adapter and as click handler on items
            var dividerId = R.drawable.divider
            // Live sub-sections get their own adapter and divider drawable, and every other type,
            // including a missing section, uses the plain list adapter.
            if (section?.subSectionType == SubSectionTypeEnum.LIVE) {
                adapter = LiveArticleListAdapter(context)
                dividerId = R.drawable.divider_live
            } else {
                adapter = ArticleListAdapter(context)
            }
            adapter?.apply {
                setShowImage(true)
                // Network availability is checked once here, so selectability does not follow
                // later connection or wifi-only changes until the view is recreated.
                setSelectable(hasNetwork())
                setOnItemClick {
                    startActivity(ArticleDetailActivity.companion.createIntent(context, it.id, false))
                }
            }

            // RecyclerView: LayoutManager, ItemDecoration, adapter...
            recyclerView?.apply {
                layoutManager = LinearLayoutManager(this.context)
                val divItemDecoration = DividerItemDecoration(context, (layoutManager as LinearLayoutManager).orientation)

                // put the nice looking dividers
                ResourcesCompat.getDrawable(resources, dividerId, null)?.apply {
                    divItemDecoration.setDrawable(this)
                }
                addItemDecoration(divItemDecoration)
                setHasFixedSize(true)
                setItemViewCacheSize(10)
                // The qualified name is needed because a bare adapter inside apply refers to the
                // RecyclerView's own property.
                adapter = this@ArticleListFragment.adapter
            }
        }
    }
}
