package fr.zenleria.flux.go.ui.home

import android.content.Context
import android.net.ConnectivityManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import fr.zenleria.flux.go.app.FragmentArgsBuilder
import fr.zenleria.flux.go.app.NetworkUtilsKt.isOnMobileNetwork
import fr.zenleria.flux.go.settings.AppPreferences
import fr.zenleria.flux.go.tracking.appender.TrackerDispatcher
import fr.zenleria.flux.go.tracking.event.TrackedAction
import fr.zenleria.flux.go.tracking.event.TrackedPage
import fr.zenleria.flux.go.logic.menu.SectionEntity
import fr.zenleria.flux.go.logic.menu.SubSectionTypeEnum
import fr.zenleria.flux.go.search.recycler.EndlessScrollListener
import fr.zenleria.flux.go.ui.ToolbarFragment
import fr.zenleria.lite.R

/**
 * Base for home sections: reads the section from the arguments, wires pull-to-refresh and endless
 * scrolling, and leaves the loading to subclasses.
 */
abstract class HomeSectionFragment : ToolbarFragment() {

    /**
     * The section to load the content
     */
    protected val section: SectionEntity? by lazy {
        // Null when the fragment was built without arguments, for instance not through
        // newInstance.
        arguments?.getSerializable(EXTRA_CATEGORY_ID) as SectionEntity?
    }

    /**
     * Function to retrieve the list of contents
     * @param page Int
     * @param refresh Boolean
     */
    abstract fun loadItems(page: Int = 0, refresh: Boolean = false)

    /**
     * The recycler view to display the contents
     */
    var recyclerView: RecyclerView? = null

    /**
     * The swipe refresh layout for the pull to refresh
     */
    protected var refreshLayout: SwipeRefreshLayout? = null

    /**
     * This runs after onViewCreated, so the managers and adapters that subclasses set up there
     * already exist when the first page loads.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // load the articles
        loadItems()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.home_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setToolbarTitle(section?.title ?: "")

        recyclerView = view.findViewById<RecyclerView>(R.id.homeRecyclerView)?.apply {
            addOnScrollListener(scrollListener)
        }

        refreshLayout = view.findViewById<SwipeRefreshLayout>(R.id.homeSwipeRefresh)
        refreshLayout?.setOnRefreshListener {
            // The scroll listener is reset before page 0 reloads, so endless paging starts again
            // from the top.
            scrollListener.reset()
            loadItems(refresh = true)
        }
    }

    /**
     * The preferences to get the user network preferences
     */
    private val networkChecker: AppPreferences? by lazy {
        context?.let { AppPreferences(it) }
    }

    /**
     * The connectivity manager to retrieve the network state
     */
    private val connectivityManager: ConnectivityManager? by lazy {
        context?.let {
            it.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        }
    }

    /**
     * Boolean combining the user network preference and the current network state
     */
    fun hasNetwork(): Boolean {
        val wifiOnlySetting = networkChecker?.isWifiOnlyAuthorized ?: false

        // False only when the wifi-only preference is on and the device is on a mobile network.
        // Without a context both lookups fall back to false.
        return !(wifiOnlySetting && (connectivityManager?.let { isOnMobileNetwork(it) } ?: false))
    }

    /**
     * The endless scroll listener to load next pages when scrolled bottom
     */
    private val scrollListener = object : EndlessScrollListener() {
        override fun onLoadMore(page: Int, totalItemsCount: Int) {
            // Scroll tracking is sent only for the home subsection and only beyond the first page.
            if (section?.subSectionType == SubSectionTypeEnum.HOME && page > 0) {
                TrackerDispatcher.INSTANCE.dispatchGesture(TrackedAction.SCROLL_HOME, TrackedPage.FACTORY.homePage())
            }
            loadItems(page)
        }
    }

    companion object {

        /**
         * Extra for the category id
         */
        private const val EXTRA_CATEGORY_ID = "HomeArticleFragment.EXTRA_CATEGORY_ID"

        /**
         * Factory method to initialize fragment
         */
        fun newInstance(sectionEntity: SectionEntity): HomeSectionFragment {
            return FragmentArgsBuilder.Companion.create(
                    @Suppress("MoveVariableDeclarationIntoWhen")
                    when (sectionEntity.id) {
                        // Section id 5 gets the gallery fragment; every other id gets the article
                        // list. Both share this base class, so the cast below holds.
                        SectionEntity.GALLERY_SECTION_ID -> GalleryFragment()
                        else -> ArticleListFragment()
                    }
            ).withSerializable(EXTRA_CATEGORY_ID, sectionEntity).build() as HomeSectionFragment
        }
    }
}
