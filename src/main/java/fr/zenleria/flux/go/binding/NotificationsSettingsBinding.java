/*
 * Binds the notification settings screen and exposes three push switches, a scroll view, the
 * selected-category and selected-city containers, and the collapsible cities header with its
 * indicator. inflate builds the tree from R.layout.notifications_settings_activity and passes its
 * root to bind. bind checks eleven ids in a fixed order and throws NullPointerException naming the
 * first one it cannot find. When all are found, the root is cast to LinearLayout; tvCategoriesHint
 * and tvCitiesHint must exist but go only to the constructor, which keeps the other nine as
 * fields.
 */
package fr.zenleria.flux.go.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

import com.joanzapata.iconify.widget.IconTextView;

import fr.zenleria.lite.R;

/**
 * Fields are final and set once, so a binding refers to a single view tree for its whole life.
 */
public final class NotificationsSettingsBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final IconTextView itvCollapseCitiesIndicator;

  @NonNull
  public final LinearLayout llCollapseCities;

  @NonNull
  public final LinearLayout llSelectedCategories;

  @NonNull
  public final LinearLayout llSelectedCities;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final SwitchCompat switchPushGlobal;

  @NonNull
  public final SwitchCompat switchPushSound;

  @NonNull
  public final SwitchCompat switchPushVibration;

  @NonNull
  public final TextView tvCollapseCities;

  /**
   * The parameter order is fixed by the call in bind and places the two hint TextViews between
   * switchPushVibration and tvCollapseCities, unlike the fields; adding a view means updating this
   * list and that call together.
   */
  private NotificationsSettingsBinding(@NonNull LinearLayout rootView,
      @NonNull IconTextView itvCollapseCitiesIndicator,
      @NonNull LinearLayout llCollapseCities, @NonNull LinearLayout llSelectedCategories,
      @NonNull LinearLayout llSelectedCities, @NonNull ScrollView scrollView,
      @NonNull SwitchCompat switchPushGlobal, @NonNull SwitchCompat switchPushSound,
      @NonNull SwitchCompat switchPushVibration, @NonNull TextView tvCategoriesHint,
      @NonNull TextView tvCitiesHint, @NonNull TextView tvCollapseCities) {
    this.rootView = rootView;
    this.itvCollapseCitiesIndicator = itvCollapseCitiesIndicator;
    this.llCollapseCities = llCollapseCities;
    this.llSelectedCategories = llSelectedCategories;
    this.llSelectedCities = llSelectedCities;
    this.scrollView = scrollView;
    this.switchPushGlobal = switchPushGlobal;
    this.switchPushSound = switchPushSound;
    this.switchPushVibration = switchPushVibration;
    this.tvCollapseCities = tvCollapseCities;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationsSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflater builds no layout params for the root, so layout_ attributes on
    // the layout's root element are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationsSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only for layout params; attach false makes the inflater return the
    // layout's own root, which bind requires.
    View root = inflater.inflate(R.layout.notifications_settings_activity, parent, false);
    if (attachToParent) {
      // attachToParent set to true needs a non-null parent, since addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationsSettingsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is not found.
    int id;
    missingId: {
      id = R.id.itvCollapseCitiesIndicator;
      IconTextView itvCollapseCitiesIndicator = rootView.findViewById(id);
      if (itvCollapseCitiesIndicator == null) {
        break missingId;
      }

      id = R.id.llCollapseCities;
      LinearLayout llCollapseCities = rootView.findViewById(id);
      if (llCollapseCities == null) {
        break missingId;
      }

      id = R.id.llSelectedCategories;
      LinearLayout llSelectedCategories = rootView.findViewById(id);
      if (llSelectedCategories == null) {
        break missingId;
      }

      id = R.id.llSelectedCities;
      LinearLayout llSelectedCities = rootView.findViewById(id);
      if (llSelectedCities == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.switchPushGlobal;
      SwitchCompat switchPushGlobal = rootView.findViewById(id);
      if (switchPushGlobal == null) {
        break missingId;
      }

      id = R.id.switchPushSound;
      SwitchCompat switchPushSound = rootView.findViewById(id);
      if (switchPushSound == null) {
        break missingId;
      }

      id = R.id.switchPushVibration;
      SwitchCompat switchPushVibration = rootView.findViewById(id);
      if (switchPushVibration == null) {
        break missingId;
      }

      id = R.id.tvCategoriesHint;
      TextView tvCategoriesHint = rootView.findViewById(id);
      if (tvCategoriesHint == null) {
        break missingId;
      }

      id = R.id.tvCitiesHint;
      TextView tvCitiesHint = rootView.findViewById(id);
      if (tvCitiesHint == null) {
        break missingId;
      }

      id = R.id.tvCollapseCities;
      TextView tvCollapseCities = rootView.findViewById(id);
      if (tvCollapseCities == null) {
        break missingId;
      }

      // A root that is not a LinearLayout can pass all lookups and then fail here with
      // ClassCastException.
      return new NotificationsSettingsBinding((LinearLayout) rootView, itvCollapseCitiesIndicator,
          llCollapseCities, llSelectedCategories, llSelectedCities, scrollView, switchPushGlobal,
          switchPushSound, switchPushVibration, tvCategoriesHint, tvCitiesHint, tvCollapseCities);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Reports the missing view by its resource name rather than its numeric id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
