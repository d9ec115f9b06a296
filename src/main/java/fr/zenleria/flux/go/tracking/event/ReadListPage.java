/*
 * Page event with no attached data whose type is always READ_LIST.
 */
package fr.zenleria.flux.go.tracking.event;

public final class ReadListPage extends TrackedPage {

    ReadListPage() {
        super();
    }

    @Override
    public final PageType getType() {
        return PageType.READ_LIST;
    }
}
