/*
 * Forwards toolbar calls to the host activity, cast to ToolbarActivity on each use.
 * requireActivity throws IllegalStateException when the fragment is detached, and the cast throws
 * ClassCastException under any other host.
 */
package fr.zenleria.flux.go.ui

import android.graphics.drawable.Drawable
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment

/**
 * A fragment shown in a ToolbarActivity, working on that activity's toolbar.
 */
abstract class ToolbarFragment : Fragment() {

    private val toolbarActivity: ToolbarActivity
        get() = requireActivity() as ToolbarActivity

    val toolbarOrThrow: Toolbar
        get() = toolbarActivity.toolbarOrThrow

    fun setHomeAsUpEnabled(enabled: Boolean, homeIndicator: Drawable? = null) =
        toolbarActivity.setHomeAsUpEnabled(enabled, homeIndicator)

    fun setToolbarTitle(title: CharSequence) = toolbarActivity.setToolbarTitle(title)
}
