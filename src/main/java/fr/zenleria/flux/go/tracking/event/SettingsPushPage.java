/*
 * Page event with no attached data whose type is always SETTINGS_PUSH.
 */
package fr.zenleria.flux.go.tracking.event;

public final class SettingsPushPage extends TrackedPage {

    SettingsPushPage() {
        super();
    }

    @Override
    public final PageType getType() {
        return PageType.SETTINGS_PUSH;
    }
}
