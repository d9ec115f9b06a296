/*
 * Binds the navigation drawer layout and exposes its menu list, bottom separator, night-mode
 * switch and a nested binding for the read-list row. inflate builds the tree from
 * R.layout.navigation_drawer_fragment, and bind checks six ids in order, throwing
 * NullPointerException with the first missing id's name. The read-list row is found as a plain
 * view and handed to MenuItemBinding.bind, so that row must pass the menu-row checks before this
 * binding is built.
 */
package fr.zenleria.flux.go.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.joanzapata.iconify.widget.IconTextView;

import fr.zenleria.lite.R;

public final class NavigationDrawerBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView menuRecyclerView;

  @NonNull
  public final View menuSeparatorBottom;

  @NonNull
  public final SwitchCompat nightModeSwitch;

  /**
   * A binding of its own over the included row, so its views are reached through it, as
   * readListItem.menuLabel, and not as fields here.
   */
  @NonNull
  public final MenuItemBinding readListItem;

  private NavigationDrawerBinding(@NonNull RelativeLayout rootView, @NonNull IconTextView menuIcon,
      @NonNull RecyclerView menuRecyclerView, @NonNull View menuSeparatorBottom,
      @NonNull RelativeLayout nightModeContainer, @NonNull SwitchCompat nightModeSwitch,
      @NonNull MenuItemBinding readListItem) {
    this.rootView = rootView;
    this.menuRecyclerView = menuRecyclerView;
    this.menuSeparatorBottom = menuSeparatorBottom;
    this.nightModeSwitch = nightModeSwitch;
    this.readListItem = readListItem;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavigationDrawerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and attaches by hand when asked, so bind gets the layout's root
    // and not the parent; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.navigation_drawer_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavigationDrawerBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is not found.
    int id;
    missingId: {
      // findViewById searches the whole subtree, including the read-list row, which must itself
      // hold a menuIcon for its own bind to succeed; so this check can be met by that row's icon.
      id = R.id.menuIcon;
      IconTextView menuIcon = rootView.findViewById(id);
      if (menuIcon == null) {
        break missingId;
      }

      id = R.id.menuRecyclerView;
      RecyclerView menuRecyclerView = rootView.findViewById(id);
      if (menuRecyclerView == null) {
        break missingId;
      }

      id = R.id.menuSeparatorBottom;
      View menuSeparatorBottom = rootView.findViewById(id);
      if (menuSeparatorBottom == null) {
        break missingId;
      }

      id = R.id.nightModeContainer;
      RelativeLayout nightModeContainer = rootView.findViewById(id);
      if (nightModeContainer == null) {
        break missingId;
      }

      id = R.id.nightModeSwitch;
      SwitchCompat nightModeSwitch = rootView.findViewById(id);
      if (nightModeSwitch == null) {
        break missingId;
      }

      id = R.id.readListMenuItem;
      View readListMenuItem = rootView.findViewById(id);
      if (readListMenuItem == null) {
        break missingId;
      }
      // If the row lacks menuIcon, menuLabel, rlMenu or viewSeparatorBottom, this call throws and
      // names the row's id. If the row's root is not a LinearLayout, it throws ClassCastException.
      MenuItemBinding readListItem = MenuItemBinding.bind(readListMenuItem);

      // menuIcon and nightModeContainer must exist but are not stored; a root that is not a
      // RelativeLayout fails this cast.
      return new NavigationDrawerBinding((RelativeLayout) rootView, menuIcon, menuRecyclerView,
          menuSeparatorBottom, nightModeContainer, nightModeSwitch, readListItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
