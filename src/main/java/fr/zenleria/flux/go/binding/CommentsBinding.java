/*
 * Gives typed access to the views of the comments screen. inflate builds the tree from
 * R.layout.comments_activity and passes its root to bind, which checks nine ids in a fixed order
 * and throws at the first missing one. When all are found, the root is cast to LinearLayout and
 * the views go to the constructor. The constructor keeps seven of them as public final fields;
 * container and rlSend must exist but have no field.
 */
package fr.zenleria.flux.go.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import fr.zenleria.lite.R;

public final class CommentsBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View commentButtonseparator;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView rvComments;

  @NonNull
  public final SwipeRefreshLayout swipeLayout;

  @NonNull
  public final TextView tvErrorLoadingComment;

  @NonNull
  public final TextView tvFirstComment;

  @NonNull
  public final TextView tvSend;

  private CommentsBinding(@NonNull LinearLayout rootView, @NonNull View commentButtonseparator,
      @NonNull RelativeLayout container, @NonNull ProgressBar progressBar,
      @NonNull RelativeLayout rlSend, @NonNull RecyclerView rvComments,
      @NonNull SwipeRefreshLayout swipeLayout, @NonNull TextView tvErrorLoadingComment,
      @NonNull TextView tvFirstComment, @NonNull TextView tvSend) {
    this.rootView = rootView;
    this.commentButtonseparator = commentButtonseparator;
    this.progressBar = progressBar;
    this.rvComments = rvComments;
    this.swipeLayout = swipeLayout;
    this.tvErrorLoadingComment = tvErrorLoadingComment;
    this.tvFirstComment = tvFirstComment;
    this.tvSend = tvSend;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommentsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching by hand below keeps the returned view
    // as the layout's own root, which bind needs for its cast.
    View root = inflater.inflate(R.layout.comments_activity, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent fails here, since addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommentsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is not found.
    int id;
    missingId: {
      id = R.id.commentButtonseparator;
      // Typed as plain View, so a view of any class carrying this id passes the check.
      View commentButtonseparator = rootView.findViewById(id);
      if (commentButtonseparator == null) {
        break missingId;
      }

      id = R.id.container;
      RelativeLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rlSend;
      RelativeLayout rlSend = rootView.findViewById(id);
      if (rlSend == null) {
        break missingId;
      }

      id = R.id.rvComments;
      RecyclerView rvComments = rootView.findViewById(id);
      if (rvComments == null) {
        break missingId;
      }

      id = R.id.swipeLayout;
      SwipeRefreshLayout swipeLayout = rootView.findViewById(id);
      if (swipeLayout == null) {
        break missingId;
      }

      id = R.id.tvErrorLoadingComment;
      TextView tvErrorLoadingComment = rootView.findViewById(id);
      if (tvErrorLoadingComment == null) {
        break missingId;
      }

      id = R.id.tvFirstComment;
      TextView tvFirstComment = rootView.findViewById(id);
      if (tvFirstComment == null) {
        break missingId;
      }

      id = R.id.tvSend;
      TextView tvSend = rootView.findViewById(id);
      if (tvSend == null) {
        break missingId;
      }

      // A root that is not a LinearLayout can pass every lookup and then fail here with
      // ClassCastException.
      return new CommentsBinding((LinearLayout) rootView, commentButtonseparator, container,
          progressBar, rlSend, rvComments, swipeLayout, tvErrorLoadingComment, tvFirstComment,
          tvSend);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the resource name of the first missing id, not its raw number.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
