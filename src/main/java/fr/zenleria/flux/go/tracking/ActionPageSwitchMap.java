/*
 * Builds two lookup tables, filled once when the class loads, that turn an enum constant's ordinal
 * into a small positive case number, with 0 left for any constant given no number.
 */
package fr.zenleria.flux.go.tracking;

import fr.zenleria.flux.go.tracking.event.TrackedAction;
import fr.zenleria.flux.go.tracking.event.TrackedPage;

public final class ActionPageSwitchMap {

    /**
     * Indexed by PageType ordinal; only ARTICLE_DETAIL maps to 1, and every other page type keeps
     * the default 0.
     */
    public static final int[] pageTypeMap;
    /**
     * Indexed by TrackedAction ordinal; all thirteen actions get a distinct value from 1 to 13,
     * e.g. READ_ARTICLE, declared thirteenth (ordinal 12), holds 13.
     */
    public static final int[] actionMap;

    static {
        pageTypeMap = new int[TrackedPage.PageType.values().length];
        pageTypeMap[TrackedPage.PageType.ARTICLE_DETAIL.ordinal()] = 1;
        actionMap = new int[TrackedAction.values().length];
        actionMap[TrackedAction.SCROLL_HOME.ordinal()] = 1;
        actionMap[TrackedAction.CLIC_SLIDING.ordinal()] = 2;
        actionMap[TrackedAction.CLIC_SETTINGS.ordinal()] = 3;
        actionMap[TrackedAction.CLIC_READ_ALSO.ordinal()] = 4;
        actionMap[TrackedAction.CHECK_LOCALE.ordinal()] = 5;
        actionMap[TrackedAction.CHECK_SECTION.ordinal()] = 6;
        actionMap[TrackedAction.CLIC_ACCEPT_GEOLOC.ordinal()] = 7;
        actionMap[TrackedAction.LOAD_SEARCH.ordinal()] = 8;
        actionMap[TrackedAction.CLIC_SHARE_SOCIAL_NETWORK.ordinal()] = 9;
        actionMap[TrackedAction.CLIC_SHARE_EMAIL.ordinal()] = 10;
        actionMap[TrackedAction.CLIC_SAVE.ordinal()] = 11;
        actionMap[TrackedAction.SWIPE_DIAPO.ordinal()] = 12;
        actionMap[TrackedAction.READ_ARTICLE.ordinal()] = 13;
    }
}
