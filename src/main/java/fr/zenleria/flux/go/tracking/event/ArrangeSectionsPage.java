/*
 * Page event with no attached data whose type is always ARRANGE_SECTIONS.
 */
package fr.zenleria.flux.go.tracking.event;

public final class ArrangeSectionsPage extends TrackedPage {

    ArrangeSectionsPage() {
        super();
    }

    @Override
    public final PageType getType() {
        return PageType.ARRANGE_SECTIONS;
    }
}
