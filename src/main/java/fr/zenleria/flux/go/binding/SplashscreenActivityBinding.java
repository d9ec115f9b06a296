/*
 * Binds the splashscreen_activity layout, a ConstraintLayout holding a tvVersion text view. bind
 * looks the view up once and exposes it as a public field, and inflate wraps the layout inflation
 * and forwards the root to bind.
 */
package fr.zenleria.flux.go.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import fr.zenleria.lite.R;

public final class SplashscreenActivityBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvVersion;

  private SplashscreenActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvVersion) {
    this.rootView = rootView;
    this.tvVersion = tvVersion;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SplashscreenActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attach, the root is returned detached and ready for the caller to
    // place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SplashscreenActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.splashscreen_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SplashscreenActivityBinding bind(@NonNull View rootView) {
    int id;
    // With only one required view, the labelled block either returns the binding or, when
    // tvVersion is absent, falls through to the throw that names R.id.tvVersion.
    missingId: {
      id = R.id.tvVersion;
      TextView tvVersion = rootView.findViewById(id);
      if (tvVersion == null) {
        break missingId;
      }

      return new SplashscreenActivityBinding((ConstraintLayout) rootView, tvVersion);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
