package fr.zenleria.flux.go.ui

import android.graphics.drawable.Drawable
import android.view.View
import androidx.appcompat.widget.Toolbar
import fr.zenleria.lite.R

/**
 * An activity whose layout holds a Toolbar (id toolbar), used as its action bar and as the anchor
 * of its snackbars.
 */
abstract class ToolbarActivity : BaseActivity() {

    private var toolbar: Toolbar? = null

    val toolbarOrThrow: Toolbar
        get() = toolbar ?: throw IllegalStateException("${javaClass.simpleName} has no toolbar")

    override val snackbarAnchor: View?
        get() = toolbar

    override fun onContentChanged() {
        super.onContentChanged()
        toolbar = findViewById<Toolbar>(R.id.toolbar)?.also { setSupportActionBar(it) }
    }

    /**
     * Shows the up arrow, or the given indicator in its place; a tap on it goes back.
     */
    fun setHomeAsUpEnabled(enabled: Boolean, homeIndicator: Drawable? = null) {
        supportActionBar?.setDisplayHomeAsUpEnabled(enabled)
        homeIndicator?.let { supportActionBar?.setHomeAsUpIndicator(it) }
    }

    fun setToolbarTitle(title: CharSequence) {
        supportActionBar?.title = title
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }
}
