/*
 * Renders one diaporama page: the picture, an "n/total" counter and an HTML caption with clickable
 * links. The adapter creates it through create, which packs the picture, the gallery, the position
 * and the count into the fragment arguments. The lazy properties read those arguments back when
 * the view is set up in onViewCreated. Tapping the picture opens PictureFullScreenActivity for the
 * same picture. On Lollipop and later the image is shared in a scene transition; on older versions
 * a plain start is used.
 */
package fr.zenleria.flux.go.ui.diaporama

import android.app.ActivityOptions
import android.os.Build
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.text.HtmlCompat
import com.squareup.picasso.Picasso
import fr.zenleria.flux.go.app.FragmentArgsBuilder
import fr.zenleria.flux.go.logic.gallery.GalleryListEntity
import fr.zenleria.flux.go.logic.gallery.GalleryPictureEntity
import fr.zenleria.flux.go.ui.ToolbarFragment
import fr.zenleria.lite.R

class DiaporamaPictureFragment : ToolbarFragment() {
  companion object Factory {
    fun create(picture: GalleryPictureEntity, gallery: GalleryListEntity, position: Int, count: Int): DiaporamaPictureFragment {
      return FragmentArgsBuilder.Companion.create(DiaporamaPictureFragment())
          .apply {
            withSerializable(EXTRA_PICTURE, picture)
            withSerializable(EXTRA_GALLERY, gallery)
            withInt(EXTRA_POSITION, position)
            withInt(EXTRA_COUNT, count)
          }
          .build()
    }

    private const val EXTRA_PICTURE = "DiaporamaPictureFragment.EXTRA_PICTURE"
    private const val EXTRA_GALLERY = "DiaporamaPictureFragment.EXTRA_GALLERY"
    private const val EXTRA_POSITION = "DiaporamaPictureFragment.EXTRA_POSITION"
    private const val EXTRA_COUNT = "DiaporamaPictureFragment.EXTRA_COUNT"
  }

  /**
   * The casts throw if the arguments are missing, so instances must come from create; position and
   * count instead fall back to 0.
   */
  private val picture by lazy { arguments?.getSerializable(EXTRA_PICTURE) as GalleryPictureEntity }
  private val gallery by lazy { arguments?.getSerializable(EXTRA_GALLERY) as GalleryListEntity }
  private val position by lazy { arguments?.getInt(EXTRA_POSITION) ?: 0 }
  private val count by lazy { arguments?.getInt(EXTRA_COUNT) ?: 0 }

  private lateinit var ivPicture: ImageView
  private lateinit var tvCount: TextView
  private lateinit var tvBody: TextView

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    return inflater.inflate(R.layout.diaporama_picture_fragment, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    ivPicture = view.findViewById<ImageView>(R.id.ivPicture)
    tvCount = view.findViewById<TextView>(R.id.tvCount)
    tvBody = view.findViewById<TextView>(R.id.tvBody)

    // The URL holds a "%format" placeholder that is replaced case-sensitively with "diaporama",
    // e.g. ".../%format/a.jpg" becomes ".../diaporama/a.jpg".
    Picasso.get()
        .load(picture.pictureUrl.replace("%format", "diaporama", false))
        .into(ivPicture)

    // The position is zero-based, so position 2 of count 5 shows "3/5".
    tvCount.text = "%d/%d".format(position + 1, count)
    tvBody.text = HtmlCompat.fromHtml(picture.body, HtmlCompat.FROM_HTML_MODE_LEGACY)
    // Without this movement method, links in the HTML body would render but not respond to taps.
    tvBody.movementMethod = LinkMovementMethod.getInstance()

    ivPicture.setOnClickListener {
      // If the fragment is no longer attached, there is no context and the tap is ignored.
      context?.let { ctx ->
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
          activity?.let { act ->
            val transition = ActivityOptions.makeSceneTransitionAnimation(
                act,
                ivPicture,
                "fullScreen"
            ).toBundle()
            // The raw pictureUrl is passed, placeholder included, because the full-screen activity
            // does its own "%format" substitution.
            startActivity(PictureFullScreenActivity.createIntent(ctx, picture.pictureUrl, gallery, position), transition)
          }
        } else {
          startActivity(PictureFullScreenActivity.createIntent(ctx, picture.pictureUrl, gallery, position))
        }
      }
    }
  }
}
