/*
 * Page event with no attached data whose type is always HOME.
 */
package fr.zenleria.flux.go.tracking.event;

public final class HomePage extends TrackedPage {

    HomePage() {
        super();
    }

    @Override
    public final PageType getType() {
        return PageType.HOME;
    }
}
