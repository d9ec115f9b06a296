/*
 * Page event with no attached data whose type is always SEARCH.
 */
package fr.zenleria.flux.go.tracking.event;

public final class SearchPage extends TrackedPage {

    SearchPage() {
        super();
    }

    @Override
    public final PageType getType() {
        return PageType.SEARCH;
    }
}
