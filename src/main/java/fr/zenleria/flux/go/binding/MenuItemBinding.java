/*
 * Binds an already inflated menu row: it requires four ids under a LinearLayout root and exposes
 * the icon, the label and the bottom separator. It has only bind, so the caller supplies a view
 * inflated elsewhere, such as an included row; a missing id throws NullPointerException naming it.
 */
package fr.zenleria.flux.go.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.joanzapata.iconify.widget.IconTextView;

import fr.zenleria.lite.R;

public final class MenuItemBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View bottomSeparator;

  @NonNull
  public final IconTextView menuIcon;

  @NonNull
  public final TextView menuLabel;

  private MenuItemBinding(@NonNull LinearLayout rootView, @NonNull IconTextView menuIcon,
      @NonNull TextView menuLabel, @NonNull RelativeLayout rlMenu,
      @NonNull View bottomSeparator) {
    this.rootView = rootView;
    // bottomSeparator is filled from the id viewSeparatorBottom, so searches and error messages
    // use that name.
    this.bottomSeparator = bottomSeparator;
    this.menuIcon = menuIcon;
    this.menuLabel = menuLabel;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is not found.
    int id;
    missingId: {
      id = R.id.menuIcon;
      IconTextView menuIcon = rootView.findViewById(id);
      if (menuIcon == null) {
        break missingId;
      }

      id = R.id.menuLabel;
      TextView menuLabel = rootView.findViewById(id);
      if (menuLabel == null) {
        break missingId;
      }

      id = R.id.rlMenu;
      RelativeLayout rlMenu = rootView.findViewById(id);
      if (rlMenu == null) {
        break missingId;
      }

      id = R.id.viewSeparatorBottom;
      View viewSeparatorBottom = rootView.findViewById(id);
      if (viewSeparatorBottom == null) {
        break missingId;
      }

      // rlMenu must exist but is only passed to the constructor; a root that is not a LinearLayout
      // fails the cast with ClassCastException.
      return new MenuItemBinding((LinearLayout) rootView, menuIcon, menuLabel, rlMenu,
          viewSeparatorBottom);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
