/*
 * Binds the settings_activity layout: a LinearLayoutCompat root holding eight SettingsItem rows
 * and an included toolbar. inflate creates the tree, and bind resolves every row by id in a fixed
 * order before building the binding. Callers can then use the public fields without null checks. A
 * missing row stops binding with an exception naming that row's id.
 */
package fr.zenleria.flux.go.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;

import fr.zenleria.flux.go.component.settings.SettingsItem;
import fr.zenleria.lite.R;

public final class SettingsActivityBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final SettingsItem siAlerts;

  @NonNull
  public final SettingsItem siCgu;

  @NonNull
  public final SettingsItem siCmp;

  @NonNull
  public final SettingsItem siLegals;

  @NonNull
  public final SettingsItem siMyData;

  @NonNull
  public final SettingsItem siNotifications;

  @NonNull
  public final SettingsItem siOffline;

  @NonNull
  public final SettingsItem siRemarks;

  private SettingsActivityBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull SettingsItem siAlerts, @NonNull SettingsItem siCgu, @NonNull SettingsItem siCmp,
      @NonNull SettingsItem siLegals, @NonNull SettingsItem siMyData,
      @NonNull SettingsItem siNotifications, @NonNull SettingsItem siOffline,
      @NonNull SettingsItem siRemarks, @NonNull ToolbarLayoutBinding toolbarLayout) {
    this.rootView = rootView;
    this.siAlerts = siAlerts;
    this.siCgu = siCgu;
    this.siCmp = siCmp;
    this.siLegals = siLegals;
    this.siMyData = siMyData;
    this.siNotifications = siNotifications;
    this.siOffline = siOffline;
    this.siRemarks = siRemarks;
  }

  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while leaving the inflater's attach flag false lets the root take layout
    // params from the parent, yet still returns the root itself for bind.
    View root = inflater.inflate(R.layout.settings_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsActivityBinding bind(@NonNull View rootView) {
    int id;
    // Nine lookups run in sequence, and the block is left by break at the first null. For example,
    // with siCmp missing, id equals R.id.siCmp and the rows after it are never searched.
    missingId: {
      id = R.id.siAlerts;
      // findViewById searches the root and all its descendants, so a row nested inside an inner
      // group is still found.
      SettingsItem siAlerts = rootView.findViewById(id);
      if (siAlerts == null) {
        break missingId;
      }

      id = R.id.siCgu;
      SettingsItem siCgu = rootView.findViewById(id);
      if (siCgu == null) {
        break missingId;
      }

      id = R.id.siCmp;
      SettingsItem siCmp = rootView.findViewById(id);
      if (siCmp == null) {
        break missingId;
      }

      id = R.id.siLegals;
      SettingsItem siLegals = rootView.findViewById(id);
      if (siLegals == null) {
        break missingId;
      }

      id = R.id.siMyData;
      SettingsItem siMyData = rootView.findViewById(id);
      if (siMyData == null) {
        break missingId;
      }

      id = R.id.siNotifications;
      SettingsItem siNotifications = rootView.findViewById(id);
      if (siNotifications == null) {
        break missingId;
      }

      id = R.id.siOffline;
      SettingsItem siOffline = rootView.findViewById(id);
      if (siOffline == null) {
        break missingId;
      }

      id = R.id.siRemarks;
      SettingsItem siRemarks = rootView.findViewById(id);
      if (siRemarks == null) {
        break missingId;
      }

      // The toolbar is looked up last and then bound separately. A present toolbarLayout that
      // lacks its own toolbar child throws from ToolbarLayoutBinding rather than from here.
      id = R.id.toolbarLayout;
      View toolbarLayout = rootView.findViewById(id);
      if (toolbarLayout == null) {
        break missingId;
      }
      ToolbarLayoutBinding binding_toolbarLayout = ToolbarLayoutBinding.bind(toolbarLayout);

      return new SettingsActivityBinding((LinearLayoutCompat) rootView, siAlerts, siCgu, siCmp,
          siLegals, siMyData, siNotifications, siOffline, siRemarks, binding_toolbarLayout);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
