/*
 * Page event with no attached data whose type is always SETTINGS_OFFLINE.
 */
package fr.zenleria.flux.go.tracking.event;

public final class SettingsOfflinePage extends TrackedPage {

    SettingsOfflinePage() {
        super();
    }

    @Override
    public final PageType getType() {
        return PageType.SETTINGS_OFFLINE;
    }
}
