/*
 * Maps each media format constant to the fixed string returned by getFormat. Most strings are
 * width-by-height sizes such as "648x360". The diaporama and video constants map to plain keywords
 * instead.
 */
package fr.zenleria.flux.go.logic.article.detail;

import java.io.Serializable;

/** Enum which contains the different media formats */
public enum ArticleMediaFormatEnum implements Serializable {
    /**
     * MOBILE_DEFAULT and MOBILE_LIST_DEFAULT share "310x190", so a format string alone cannot tell
     * them apart.
     */
    MOBILE_DEFAULT("310x190"),
    MOBILE_FULL("648x360"),

    MOBILE_LIST_SMALL("120x78"),
    MOBILE_LIST_MEDIUM("300x185"),
    MOBILE_LIST_DEFAULT("310x190"),
    MOBILE_LIST_LARGE("561x360"),

    TABLET_SMALL("420x268"),
    TABLET_MEDIUM("768x492"),
    TABLET_LARGE("960x614"),
    TABLET_MAX("1200x768"),

    DIAPORAMA_LIST("diaporama_ipad"),
    DIAPORAMA_FULL("diaporama"),

    VIDEO_DAILYMOTION("video");

    private final String format;

    ArticleMediaFormatEnum(String format) {
        this.format = format;
    }

    final public String getFormat() {
        return this.format;
    }
}
