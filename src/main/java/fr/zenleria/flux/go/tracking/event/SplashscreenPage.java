/*
 * Page event with no attached data whose type is always SPLASHSCREEN.
 */
package fr.zenleria.flux.go.tracking.event;

public final class SplashscreenPage extends TrackedPage {

    SplashscreenPage() {
        super();
    }

    @Override
    public final PageType getType() {
        return PageType.SPLASHSCREEN;
    }
}
