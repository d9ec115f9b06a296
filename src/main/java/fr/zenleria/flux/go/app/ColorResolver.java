package fr.zenleria.flux.go.app;

import android.graphics.Color;
import android.os.Build;

import fr.zenleria.flux.go.VMApplication;

/**
 * Centralises SDK-version-aware colour resolution and hex-colour parsing.
 */
public final class ColorResolver {

    public static final ColorResolver INSTANCE = new ColorResolver();

    private ColorResolver() {
    }

    /**
     * Returns the colour value for a resource id, using the theme-aware
     * {@code getColor(int, Resources.Theme)} on SDK > 23 and the deprecated
     * {@code getColor(int)} on older devices.
     */
    public int getResourceColor(int colorRes) {
        // The test is strictly greater than M, so API 23 itself still takes the deprecated path.
        // The null theme means no theme attributes are applied to the colour.
        if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            return VMApplication.Companion.getInstance().getResources().getColor(colorRes, null);
        } else {
            // noinspection deprecation
            return VMApplication.Companion.getInstance().getResources().getColor(colorRes);
        }
    }

    /**
     * Parses a colour string such as {@code "#RRGGBB"} into an @ColorInt.
     *
     * @param colorString  hex colour string (e.g. {@code "#FF0000"})
     * @param fallbackRes  resource id to fall back on when parsing fails;
     *                     pass {@code 0} to use {@link Color#BLACK} instead
     * @return the parsed colour, or the colour resolved from {@code fallbackRes},
     * or {@link Color#BLACK} if {@code fallbackRes} is {@code 0}
     */
    public int parseColorOrDefault(String colorString, int fallbackRes) {
        try {
            // Any exception from parsing, including an unrecognised format, falls back. A
            // fallbackRes of 0 counts as "no resource", since 0 is never a valid resource id.
            return Color.parseColor(colorString);
        } catch (Exception e) {
            return fallbackRes != 0 ? getResourceColor(fallbackRes) : Color.BLACK;
        }
    }
}
