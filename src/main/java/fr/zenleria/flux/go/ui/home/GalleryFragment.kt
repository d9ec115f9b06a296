/*
 * Shows the gallery list page by page and opens a slideshow when an item is tapped. onViewCreated
 * builds the manager and adapter that loadItems later uses, and each result stops the
 * pull-to-refresh spinner that loadItems starts. Unlike the article list, it never reads from
 * cache and loads without checking for a section. It also appends items without removing
 * duplicates and shows a toast for every error.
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
import fr.zenleria.flux.go.result.Result
import fr.zenleria.flux.go.tracking.appender.TrackerDispatcher
import fr.zenleria.flux.go.tracking.event.TrackedPage
import fr.zenleria.flux.go.logic.gallery.GalleryManager
import fr.zenleria.flux.go.ui.diaporama.DiaporamaActivity
import fr.zenleria.lite.R

class GalleryFragment : HomeSectionFragment() {

    private lateinit var galleryAdapter: GalleryAdapter
    private lateinit var galleryManager: GalleryManager

    override fun loadItems(page: Int, refresh: Boolean) {
        refreshLayout?.isRefreshing = true
        // The zero-based page from the base class becomes a one-based request, so page 0 asks for
        // page 1 and page 1 asks for page 2.
        galleryManager.retrieveGalleries(page + 1, AsyncOnlyStrategy())
                .observe(this,
                        Observer { result ->
                            when (result) {
                                is Result.Success -> {
                                    // Only a load of page 0, meaning the first load or a refresh,
                                    // replaces the current galleries.
                                    if (page == 0) {
                                        galleryAdapter.clearItems()
                                    }
                                    galleryAdapter.addItems(result.data)
                                }
                                is Result.Error -> {
                                    Timber.e("Fail to retrieve galleries", result.exception)
                                    context?.let { ErrorDialogHelper.INSTANCE.showErrorToast(it, result.exception) }
                                }
                            }
                            refreshLayout?.isRefreshing = false
                        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Tracking screen
        section?.let {
            TrackerDispatcher.INSTANCE.dispatchScreen(TrackedPage.FACTORY.sectionPage(it))
        }

        // create adapter
        context?.let { context ->
            galleryManager = GalleryManager(context)

            // Set a click listener on the adapter
            galleryAdapter = GalleryAdapter(context).apply {
                // Picture size is chosen once from the network check and stays fixed until the
                // view is recreated.
                setLargePictures(hasNetwork())
                // The handler reads the fragment's context at tap time, so a tap after the
                // fragment is detached opens nothing.
                setOnItemClickListener { item ->
                    this@GalleryFragment.context?.let { startActivity(DiaporamaActivity.createIntent(it, item)) }
                }
            }

            // RecyclerView: LayoutManager, ItemDecoration, adapter...
            recyclerView?.apply {
                layoutManager = LinearLayoutManager(this.context)
                val divItemDecoration = DividerItemDecoration(context, (layoutManager as LinearLayoutManager).orientation)

                // put the nice looking dividers
                ResourcesCompat.getDrawable(resources, R.drawable.divider, null)?.apply {
                    divItemDecoration.setDrawable(this)
                }
                addItemDecoration(divItemDecoration)
                setHasFixedSize(true)
                setItemViewCacheSize(10)
                // The qualified name is needed because a bare adapter inside apply is the
                // RecyclerView's property.
                adapter = this@GalleryFragment.galleryAdapter
            }
        }
    }
}
