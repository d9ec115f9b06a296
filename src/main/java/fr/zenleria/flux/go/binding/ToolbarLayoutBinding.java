/*
 * Checks an included app-bar view: bind casts the given view to AppBarLayout and confirms it
 * contains a Toolbar with id toolbar, throwing with that id's name otherwise. The returned object
 * holds no fields; other bindings call bind to validate their included toolbar.
 */
package fr.zenleria.flux.go.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;

import fr.zenleria.lite.R;

public final class ToolbarLayoutBinding {
  private ToolbarLayoutBinding(@NonNull AppBarLayout rootView, @NonNull AppBarLayout appBarLayout,
      @NonNull Toolbar toolbar) {}

  @NonNull
  public static ToolbarLayoutBinding bind(@NonNull View rootView) {
    AppBarLayout appBarLayout = (AppBarLayout) rootView;
    int id;
    missingId: {
      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      return new ToolbarLayoutBinding(appBarLayout, appBarLayout, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
