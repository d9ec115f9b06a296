/*
 * Page event with no attached data whose type is always SETTINGS.
 */
package fr.zenleria.flux.go.tracking.event;

public final class SettingsPage extends TrackedPage {

    SettingsPage() {
        super();
    }

    @Override
    public final PageType getType() {
        return PageType.SETTINGS;
    }
}
