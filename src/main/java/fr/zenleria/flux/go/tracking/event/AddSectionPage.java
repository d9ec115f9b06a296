/*
 * Page event with no attached data whose type is always ADD_SECTION.
 */
package fr.zenleria.flux.go.tracking.event;

public final class AddSectionPage extends TrackedPage {

    AddSectionPage() {
        super();
    }

    @Override
    public final PageType getType() {
        return PageType.ADD_SECTION;
    }
}
