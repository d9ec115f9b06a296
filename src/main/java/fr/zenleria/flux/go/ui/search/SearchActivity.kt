package fr.zenleria.flux.go.ui.search

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import fr.zenleria.flux.go.app.ErrorDialogHelper
import fr.zenleria.flux.go.binding.SearchActivityBinding
import fr.zenleria.flux.go.cache.strategy.AsyncOnlyStrategy
import fr.zenleria.flux.go.logic.article.list.ArticleListEntity
import fr.zenleria.flux.go.logic.article.list.ArticleListManager
import fr.zenleria.flux.go.result.Result
import fr.zenleria.flux.go.search.SearchBarView
import fr.zenleria.flux.go.search.recycler.EndlessScrollListener
import fr.zenleria.flux.go.tracking.appender.TrackerDispatcher
import fr.zenleria.flux.go.tracking.event.TrackedAction
import fr.zenleria.flux.go.tracking.event.TrackedPage
import fr.zenleria.flux.go.ui.ToolbarActivity
import fr.zenleria.flux.go.ui.article.ArticleDetailActivity
import fr.zenleria.flux.go.ui.home.ArticleListAdapter
import fr.zenleria.lite.R
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import timber.log.Timber

class SearchActivity : ToolbarActivity() {

    companion object Launcher {
        /**
         * Create a new intent that can be used to start this activity
         */
        fun newIntent(context: Context): Intent {
            return Intent(context, SearchActivity::class.java)
        }
    }

    /**
     * View binding of the screen
     */
    lateinit var binding: SearchActivityBinding

    /**
     * Used to retrieve requested articles
     */
    private val manager by lazy { ArticleListManager(this) }
    /**
     * Adapter for list
     */
    private val adapter by lazy { ArticleListAdapter(this) }
    /**
     * Data received after request
     */
    private var results: LiveData<Result<List<ArticleListEntity>>>? = null
    /**
     * Scroll listener for endless scrolling
     */
    private val scrollListener = object : EndlessScrollListener() {
        override fun onLoadMore(page: Int, totalItemsCount: Int) {
            // Uses the last debounced query, not the text currently typed. The page number is
            // shifted by one in loadResults.
            loadResults(query, page)
        }
    }
    /**
     * Job that refresh the data
     */
    private var searchJob: Job? = null

    /**
     * Query that should be throw
     */
    private var query: String = ""

    /**
     * Load article list based on the research of the user
     * @param query Query that should be load
     * @param startingPage Starting page of pagination
     */
    private fun loadResults(query: String, startingPage: Int) {
        // A blank query starts no request and stops the refresh indicator.
        if (query.isBlank()) {
            binding.swipeRefreshLayout.isRefreshing = false
        } else {
            binding.swipeRefreshLayout.isRefreshing = true
            // The request asks for startingPage + 1, so page 0 fetches page 1. Each call replaces
            // results with a new LiveData.
            results = manager.retrieveArticlesWithSearch(query, startingPage + 1, AsyncOnlyStrategy())
            results?.observe(this) {
                // An answer for an earlier query, still on its way, is dropped.
                if (query != this.query) return@observe
                when (it) {
                    is Result.Success -> {
                        // Page 0 (a new query or a pull to refresh) replaces the list and starts
                        // the paging over; later pages are appended.
                        if (startingPage == 0) {
                            adapter.clearItems()
                            scrollListener.reset()
                        }
                        adapter.addItems(it.data)
                    }
                    is Result.Error -> {
                        Timber.d("Fail to retrieve search results", it)
                        ErrorDialogHelper.INSTANCE.showErrorToast(this, it.exception)
                    }
                }
                // Stops the indicator after both success and error.
                binding.swipeRefreshLayout.isRefreshing = false
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SearchActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        TrackerDispatcher.INSTANCE.dispatchScreen(TrackedPage.FACTORY.searchPage())

        setHomeAsUpEnabled(true)

        val searchBar = SearchBarView(this)
        searchBar.setOnTextChangeListener {
            // Cancel the pending search and stop observing the previous results so an earlier,
            // slower response cannot fill the list for the new text. Empty text clears the list
            // without any request.
            searchJob?.cancel()
            results?.removeObservers(this)
            if (it.isEmpty()) {
                query = it
                adapter.clearItems()
            } else {
                // Debounce the typing before searching
                searchJob = launch {
                    // Each keystroke cancels and restarts this 600 ms wait. query changes only
                    // once typing pauses, so refresh and load-more keep using the last searched
                    // text.
                    delay(600)
                    query = it
                    TrackerDispatcher.INSTANCE.dispatchGesture(
                            TrackedAction.LOAD_SEARCH,
                            TrackedPage.FACTORY.searchPage(),
                            query
                    )
                    loadResults(query, 0)
                }
            }
        }
        toolbarOrThrow.addView(searchBar)
        // Removes the gap between the navigation icon and the search bar.
        toolbarOrThrow.contentInsetStartWithNavigation = 0

        binding.swipeRefreshLayout.setOnRefreshListener {
            loadResults(query, 0)
        }

        adapter.selectable = true
        adapter.setOnItemClick {
            startActivity(ArticleDetailActivity.companion.createIntent(this, it.id, false))
        }

        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        val layoutManager = (binding.recyclerView.layoutManager as LinearLayoutManager)
        val dividerItemDecoration = DividerItemDecoration(this, layoutManager.orientation)
        val divider = ResourcesCompat.getDrawable(resources, R.drawable.divider, null)
        divider?.let { dividerItemDecoration.setDrawable(it) }
        binding.recyclerView.addItemDecoration(dividerItemDecoration)

        binding.recyclerView.addOnScrollListener(scrollListener)

        // The list size does not depend on its content, so item changes do not re-measure the
        // RecyclerView.
        binding.recyclerView.setHasFixedSize(true)

        // Keeps up to 10 off-screen rows bound so scrolling back does not rebind them.
        binding.recyclerView.setItemViewCacheSize(10)

        binding.recyclerView.adapter = adapter
    }
}
