/*
 * Wraps the offline_activity layout: inflate builds the view tree, then bind checks that the
 * required children exist and keeps a typed reference to the list. Callers read
 * offlineRecyclerView directly and get the root from getRoot.
 */
package fr.zenleria.flux.go.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import fr.zenleria.lite.R;

public final class OfflineActivityBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final RecyclerView offlineRecyclerView;

  private OfflineActivityBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull RecyclerView offlineRecyclerView, @NonNull ToolbarLayoutBinding toolbarLayout) {
    this.rootView = rootView;
    this.offlineRecyclerView = offlineRecyclerView;
  }

  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static OfflineActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OfflineActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can compute layout params for the root. Attaching
    // is done on the next lines with addView, so bind always receives the inflated root rather
    // than the parent.
    View root = inflater.inflate(R.layout.offline_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OfflineActivityBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching. When a break leaves the block, id therefore
    // holds the first missing view's id, and the exception names it.
    missingId: {
      id = R.id.offlineRecyclerView;
      RecyclerView offlineRecyclerView = rootView.findViewById(id);
      if (offlineRecyclerView == null) {
        break missingId;
      }

      id = R.id.toolbarLayout;
      View toolbarLayout = rootView.findViewById(id);
      if (toolbarLayout == null) {
        break missingId;
      }
      ToolbarLayoutBinding binding_toolbarLayout = ToolbarLayoutBinding.bind(toolbarLayout);

      // The root is cast to LinearLayoutCompat, so a layout whose top element has another type
      // fails here with a ClassCastException.
      return new OfflineActivityBinding((LinearLayoutCompat) rootView, offlineRecyclerView,
          binding_toolbarLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
