package ads.size;


/**
 * Deprecated ad size that wraps the Mobile Ads size type.
 */
@Deprecated
public final class AdSize {

    /**
     * 728x90 ad unit.
     */
    public static final AdSize LEADERBOARD = new AdSize(728, 90, "as");

    /**
     * 320x50 ad unit.
     */
    public static final AdSize BANNER = new AdSize(320, 50, "mb");

    /**
     * 468x60 ad unit.
     */
    public static final AdSize FULL_BANNER = new AdSize(468, 60, "as");

    /**
     * 300x250 ad unit.
     */
    public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250, "as");

    /**
     * 160x600 ad unit.
     */
    public static final AdSize WIDE_SKYSCRAPER = new AdSize(160, 600, "as");

    /**
     * Size given by the sentinel values -1 and -2.
     */
    public static final AdSize FLUID = new AdSize(-1, -2, "mb");

    /**
     * Equality, hash code and text all come from this wrapped value alone.
     */
    private final com.google.android.gms.ads.AdSize size;

    /**
     * Builds a size from width and height; the type tag is not kept.
     */
    private AdSize(int width, int height, String type) {
        // The type tag is dropped, so sizes that differ only in tag are equal.
        this(new com.google.android.gms.ads.AdSize(width, height));
    }

    public AdSize(com.google.android.gms.ads.AdSize size) {
        this.size = size;
    }

    public int getWidth() {
        return size.getWidth();
    }

    public int getHeight() {
        return size.getHeight();
    }

    @Override
    public boolean equals(Object o) {
        // Also false for null.
        if (!(o instanceof AdSize)) {
            return false;
        }
        AdSize that = (AdSize) o;
        // Compares only the wrapped sizes, never which constant was used.
        return this.size.equals(that.size);
    }

    @Override
    public int hashCode() {
        return this.size.hashCode();
    }

    @Override
    public String toString() {
        return this.size.toString();
    }

}
