/*
 * Page event for a section screen, typed SECTION, returning the section given at construction.
 */
package fr.zenleria.flux.go.tracking.event;

import fr.zenleria.flux.go.logic.menu.SectionEntity;

public final class SectionPage extends TrackedPage {

    final SectionEntity sectionEntity;

    SectionPage(final SectionEntity sectionEntity) {
        super();
        this.sectionEntity = sectionEntity;
    }

    /**
     * Replaces the article-based lookup in TrackedPage, so the section comes straight from the
     * constructor argument.
     */
    @Override
    public final SectionEntity getSection() {
        return sectionEntity;
    }

    @Override
    public final PageType getType() {
        return PageType.SECTION;
    }
}
