/*
 * Registers the icon font with Iconify: the path of the font file and every MinutesIcon glyph it
 * provides.
 */
package fr.zenleria.flux.go.search.font;

import com.joanzapata.iconify.IconFontDescriptor;

public final class SearchIconFont implements IconFontDescriptor {
    @Override // com.joanzapata.iconify.IconFontDescriptor
    public String ttfFileName() {
        return "icon/minutes.ttf";
    }

    @Override // com.joanzapata.iconify.IconFontDescriptor
    public MinutesIcon[] characters() {
        return MinutesIcon.values();
    }
}
