/*
 * Holds the push_category layout's root and its switchPush switch, found once by bind so callers
 * skip repeated lookups. Only the three-argument inflate exists, so the caller always supplies the
 * parent and the attach choice.
 */
package fr.zenleria.flux.go.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import fr.zenleria.lite.R;

public final class PushCategoryBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SwitchCompat switchPush;

  private PushCategoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull SwitchCompat switchPush) {
    this.rootView = rootView;
    this.switchPush = switchPush;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PushCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the new root rather than the parent, which is what bind
    // needs. Attaching is then done by hand.
    View root = inflater.inflate(R.layout.push_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PushCategoryBinding bind(@NonNull View rootView) {
    int id;
    // If switchPush is absent, the break skips the return and the exception reports its resource
    // name. A layout without that id fails at once instead of on first use.
    missingId: {
      id = R.id.switchPush;
      SwitchCompat switchPush = rootView.findViewById(id);
      if (switchPush == null) {
        break missingId;
      }

      return new PushCategoryBinding((ConstraintLayout) rootView, switchPush);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
