/*
 * Page event with no attached data whose type is always SETTINGS_DATA.
 */
package fr.zenleria.flux.go.tracking.event;

public final class SettingsDataPage extends TrackedPage {

    SettingsDataPage() {
        super();
    }

    @Override
    public final PageType getType() {
        return PageType.SETTINGS_DATA;
    }
}
