/*
 * Binds the sharebar_component layout: a LinearLayout row of seven ImageView buttons, one per
 * share action. bind finds each one by id and returns a binding whose public fields let callers
 * attach click handlers. inflate only exists in the three-argument form, so the caller decides
 * where the bar goes.
 */
package fr.zenleria.flux.go.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import fr.zenleria.lite.R;

public final class ShareBarComponentBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Field names differ from the layout ids they come from. shareComments is found under
   * R.id.ivShareComments and shareSms under R.id.ivShareSMS, so search the layout by the iv ids.
   */
  @NonNull
  public final ImageView shareComments;

  @NonNull
  public final ImageView shareDefault;

  @NonNull
  public final ImageView shareFacebook;

  @NonNull
  public final ImageView shareMail;

  @NonNull
  public final ImageView shareSms;

  @NonNull
  public final ImageView shareSave;

  @NonNull
  public final ImageView shareTwitter;

  private ShareBarComponentBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView shareComments, @NonNull ImageView shareDefault,
      @NonNull ImageView shareFacebook, @NonNull ImageView shareMail, @NonNull ImageView shareSms,
      @NonNull ImageView shareSave, @NonNull ImageView shareTwitter) {
    this.rootView = rootView;
    this.shareComments = shareComments;
    this.shareDefault = shareDefault;
    this.shareFacebook = shareFacebook;
    this.shareMail = shareMail;
    this.shareSms = shareSms;
    this.shareSave = shareSave;
    this.shareTwitter = shareTwitter;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShareBarComponentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is left false for the inflater so it returns the new root, which bind needs;
    // attaching is done afterwards with addView.
    View root = inflater.inflate(R.layout.sharebar_component, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShareBarComponentBinding bind(@NonNull View rootView) {
    int id;
    // Seven lookups run in field order, and id is overwritten before each, so the first null one
    // is named in the exception. For example, a layout missing ivShareMail reports that id and
    // never searches ivShareSMS, ivShareSave or ivShareTwitter.
    missingId: {
      id = R.id.ivShareComments;
      ImageView shareComments = rootView.findViewById(id);
      if (shareComments == null) {
        break missingId;
      }

      id = R.id.ivShareDefault;
      ImageView shareDefault = rootView.findViewById(id);
      if (shareDefault == null) {
        break missingId;
      }

      id = R.id.ivShareFacebook;
      ImageView shareFacebook = rootView.findViewById(id);
      if (shareFacebook == null) {
        break missingId;
      }

      id = R.id.ivShareMail;
      ImageView shareMail = rootView.findViewById(id);
      if (shareMail == null) {
        break missingId;
      }

      id = R.id.ivShareSMS;
      ImageView shareSms = rootView.findViewById(id);
      if (shareSms == null) {
        break missingId;
      }

      id = R.id.ivShareSave;
      ImageView shareSave = rootView.findViewById(id);
      if (shareSave == null) {
        break missingId;
      }

      id = R.id.ivShareTwitter;
      ImageView shareTwitter = rootView.findViewById(id);
      if (shareTwitter == null) {
        break missingId;
      }

      // Arguments follow the field order, not the id order. All seven share the ImageView type, so
      // a reordering here that is not matched in the constructor's parameter list would swap
      // buttons silently.
      return new ShareBarComponentBinding((LinearLayout) rootView, shareComments, shareDefault,
          shareFacebook, shareMail, shareSms, shareSave, shareTwitter);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
