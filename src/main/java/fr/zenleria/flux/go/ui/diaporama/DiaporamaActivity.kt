/*
 * Shows the pictures of one gallery as swipeable pages, one DiaporamaPictureFragment per picture.
 * The caller builds the intent with createIntent, which carries the gallery. onCreate wires the
 * pager, its adapter and the swipe tracking, styles the toolbar and only then calls loadPictures.
 * loadPictures observes GalleryManager's result for the gallery id: on success the list goes into
 * the adapter, and on error a dialog is shown that finishes the activity. The progress bar is
 * visible from the request until the first result arrives.
 */
package fr.zenleria.flux.go.ui.diaporama

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import fr.zenleria.flux.go.app.ErrorDialogHelper
import fr.zenleria.flux.go.result.Result
import fr.zenleria.flux.go.tracking.PageChangeListener.Companion as PageChangeTracking
import fr.zenleria.flux.go.tracking.appender.TrackerDispatcher
import fr.zenleria.flux.go.tracking.event.TrackedAction
import fr.zenleria.flux.go.tracking.event.TrackedPage
import fr.zenleria.flux.go.logic.gallery.GalleryListEntity
import fr.zenleria.flux.go.logic.gallery.GalleryManager
import fr.zenleria.flux.go.logic.gallery.GalleryPictureEntity
import fr.zenleria.flux.go.ui.ToolbarActivity
import fr.zenleria.lite.R
import timber.log.Timber

class DiaporamaActivity : ToolbarActivity() {
  companion object Navigator {
    fun createIntent(context: Context, gallery: GalleryListEntity): Intent = Intent(context, DiaporamaActivity::class.java)
        .putExtra(EXTRA_GALLERY, gallery)

    private const val EXTRA_GALLERY = "DiaporamaActivity.EXTRA_GALLERY"
  }

  /**
   * The gallery is read once, on first use, and the non-null cast throws if the intent lacks the
   * extra, so the activity must be started through createIntent.
   */
  private val gallery by lazy { intent.getSerializableExtra(EXTRA_GALLERY) as GalleryListEntity }
  private val galleryManager by lazy { GalleryManager(this) }
  private val pagerAdapter = GalleryPagerAdapter()

  private var progressBar: ProgressBar? = null
  private var viewPager: ViewPager? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.diaporama_activity)

    progressBar = findViewById(R.id.progressBar)
    viewPager = findViewById<ViewPager>(R.id.viewPager)?.apply {
      adapter = pagerAdapter

      // Registers this pager with the page-change tracker, together with the gallery's diaporama
      // page.
      PageChangeTracking.attach(this, TrackedPage.FACTORY.diaporamaPage(gallery))
      this.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {}
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
        override fun onPageSelected(position: Int) {
          // Each page selection sends a swipe gesture for this gallery's page, labelled with the
          // gallery title.
          TrackerDispatcher.INSTANCE.dispatchGesture(TrackedAction.SWIPE_DIAPO, TrackedPage.FACTORY.diaporamaPage(gallery), gallery.title)
        }
      })
    }

    // The empty title leaves only the up arrow in the toolbar.
    title = ""
    setHomeAsUpEnabled(true)
    // Tints the up arrow white with SRC_ATOP; if the toolbar has no navigation icon, this is
    // skipped.
    toolbarOrThrow.navigationIcon?.let {
      val color = ResourcesCompat.getColor(resources, R.color.white, null)
      it.colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(color, BlendModeCompat.SRC_ATOP)
    }

    loadPictures()
  }

  private fun loadPictures() {
    progressBar?.visibility = View.VISIBLE
    // Observing with the activity as lifecycle owner means results are delivered only while it is
    // active, and the observer is dropped on destroy.
    galleryManager.retrieveGalleryPictures(gallery.id).observe(this, object : Observer<Result<List<GalleryPictureEntity>>> {
      override fun onChanged(result: Result<List<GalleryPictureEntity>>?) {
        // Hidden before the result is checked, so it also disappears on error or on a null result,
        // which matches neither branch.
        progressBar?.visibility = View.GONE
        when(result) {
          is Result.Success -> pagerAdapter.setPictures(result.data)
          is Result.Error -> {
            Timber.e(result.exception, "Fail to retrieve gallery pictures")
            // Dismissing the dialog closes the activity, since without pictures there is nothing
            // to show.
            ErrorDialogHelper.INSTANCE.showErrorDialog(this@DiaporamaActivity, result.exception) { finish() }
          }
        }
      }
    })
  }

  // Behavior 1: only the current fragment is resumed
  inner class GalleryPagerAdapter : FragmentPagerAdapter(supportFragmentManager, 1) {
    /**
     * Empty until loading succeeds, so the pager starts with zero pages.
     */
    private var pictures: List<GalleryPictureEntity> = emptyList()

    override fun getCount() = pictures.size
    /**
     * Passes the zero-based position and the total count so the page can show a counter such as
     * "3/5".
     */
    override fun getItem(position: Int): Fragment = DiaporamaPictureFragment.create(pictures[position], gallery, position, pictures.size)

    fun setPictures(pictures: List<GalleryPictureEntity>) {
      this.pictures = pictures
      // Makes the pager re-read getCount after the list is swapped.
      notifyDataSetChanged()
    }
  }
}
