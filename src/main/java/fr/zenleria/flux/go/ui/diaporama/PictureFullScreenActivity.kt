/*
 * Shows one gallery picture full screen; the URL, gallery and position come from the intent built
 * by createIntent. onCreate reports a screen view for the gallery's full-screen page with the
 * position, and gives the toolbar a white up arrow. It then loads the image with the same
 * "%format" to "diaporama" substitution the page fragment uses. Tapping the image acts like Back.
 */
package fr.zenleria.flux.go.ui.diaporama

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import com.squareup.picasso.Picasso
import fr.zenleria.flux.go.tracking.appender.TrackerDispatcher
import fr.zenleria.flux.go.tracking.event.TrackedPage
import fr.zenleria.flux.go.logic.gallery.GalleryListEntity
import fr.zenleria.flux.go.ui.ToolbarActivity
import fr.zenleria.lite.R

class PictureFullScreenActivity : ToolbarActivity() {
  companion object Navigator {
    fun createIntent(context: Context, url: String, gallery: GalleryListEntity, position: Int): Intent {
      return Intent(context, PictureFullScreenActivity::class.java).apply {
        putExtra(EXTRA_URL, url)
        putExtra(EXTRA_GALLERY, gallery)
        putExtra(EXTRA_PICTURE_POSITION, position)
      }
    }

    private const val EXTRA_URL = "PictureFullScreenActivity.EXTRA_URL"
    private const val EXTRA_GALLERY = "PictureFullScreenActivity.EXTRA_GALLERY"
    private const val EXTRA_PICTURE_POSITION = "PictureFullScreenActivity.EXTRA_PICTURE_POSITION"
  }

  /**
   * getStringExtra returns null when the extra is absent, hence the safe call at load time.
   */
  private val url by lazy { intent.getStringExtra(EXTRA_URL) }
  private val gallery by lazy { intent.getSerializableExtra(EXTRA_GALLERY) as GalleryListEntity }
  /**
   * Defaults to -1 when no position was passed, and that value is what gets reported to tracking.
   */
  private val position by lazy { intent.getIntExtra(EXTRA_PICTURE_POSITION, -1) }
  /**
   * Lazy so that the view is looked up only after setContentView has run in onCreate.
   */
  private val imageView: ImageView by lazy { findViewById<ImageView>(R.id.ivPicture) }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.picture_full_screen_activity)

    // Runs on every onCreate, so a recreated activity, for example after rotation, reports the
    // screen again.
    TrackerDispatcher.INSTANCE.dispatchScreen(TrackedPage.FACTORY.diaporamaFullScreenPage(gallery), position)
    title = ""
    setHomeAsUpEnabled(true)
    toolbarOrThrow.navigationIcon?.let {
      val color = ResourcesCompat.getColor(resources, R.color.white, null)
      it.colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(color, BlendModeCompat.SRC_ATOP)
    }

    Picasso.get().load(url?.replace("%format", "diaporama", false)).into(imageView)
    // Tapping anywhere on the picture behaves like the Back button.
    imageView.setOnClickListener { onBackPressed() }
  }
}
