package fr.zenleria.flux.go;

import fr.zenleria.lite.R;

/**
 * Resource ids that the components read.
 */
public final class ResourceIds {
    private ResourceIds() {
    }

    /**
     * SettingsItem's attributes; index 0 is the row's label.
     */
    public static final int[] THEME_ATTRS = R.styleable.SettingsItem;
}
