/*
 * Lists the user actions that can be tracked, each tied to the fixed label that back ends send as
 * the gesture name.
 */
package fr.zenleria.flux.go.tracking.event;

public enum TrackedAction {
    SCROLL_HOME("chargement_10_articles"),
    CLIC_SLIDING("menu_gauche"),
    CLIC_SETTINGS("menu_droit"),
    CHECK_LOCALE("ajout_locale"),
    CHECK_SECTION("ajout_rubrique"),
    LOAD_SEARCH("recherche"),
    CLIC_SHARE_SOCIAL_NETWORK("partage_reseaux_sociaux"),
    CLIC_SHARE_EMAIL("email"),
    CLIC_SAVE("enregistrer"),
    SWIPE_DIAPO("défilement_diapo"),
    CLIC_READ_ALSO("clic_a_lire_aussi"),
    CLIC_ACCEPT_GEOLOC("clic_oui_géolocalisation"),
    /**
     * XitiTracker drops READ_ARTICLE before sending, so this action reaches only other appenders.
     */
    READ_ARTICLE("read_article");


    private final String label;

    TrackedAction(final String label) {
        this.label = label;
    }

    public final String getLabel() {
        return label;
    }
}
