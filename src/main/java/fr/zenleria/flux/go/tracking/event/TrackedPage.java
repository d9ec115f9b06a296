/*
 * Base type for every page event: a subclass fixes its PageType and may expose an article, gallery
 * or section. The base getters return null because the private fields here are never assigned, and
 * getSection derives the section from getArticleDetail, so overriding that one getter also yields
 * a section. Subclass constructors are package-private, so outside this package pages are built
 * through FACTORY, whose methods reject null entities for the pages that carry data.
 */
package fr.zenleria.flux.go.tracking.event;

import fr.zenleria.flux.go.logic.article.detail.ArticleDetailEntity;
import fr.zenleria.flux.go.logic.gallery.GalleryListEntity;
import fr.zenleria.flux.go.logic.menu.SectionEntity;

import kotlin.jvm.internal.Intrinsics;

public abstract class TrackedPage {

    /**
     * Each type has the lowercase label used as the screen name when no better title exists, e.g.
     * SETTINGS_PUSH is sent as settings_push.
     */
    public enum PageType {
        ARTICLE_DETAIL("article_detail"),
        ARTICLE_COMMENTS("article_comments"),
        DIAPORAMA("diaporama"),
        DIAPORAMA_FULL_SCREEN("diaporama_full_screen"),
        HOME("home"),
        SECTION("section"),
        SETTINGS_OFFLINE("settings_offline"),
        READ_LIST("read_list"),
        SEARCH("search"),
        ADD_SECTION ("add_section"),
        ARRANGE_SECTIONS("arrange_sections"),
        SETTINGS_DATA("settings_data"),
        SETTINGS_PUSH("settings_push"),
        SETTINGS("settings"),
        SPLASHSCREEN("splashscreen"),
        CGU("cgu")
        ;

        private final String label;

        PageType(final String label) {
            this.label = label;
        }

        public final String getLabel() {
            return label;
        }
    }

    /**
     * Private and never assigned here, so getArticleDetail returns null unless a subclass
     * overrides it.
     */
    private ArticleDetailEntity articleDetail;

    /**
     * Likewise never assigned, so getGalleryList returns null unless overridden.
     */
    private GalleryListEntity galleryList;

    public ArticleDetailEntity getArticleDetail() {
        return articleDetail;
    }

    public GalleryListEntity getGalleryList() {
        return galleryList;
    }

    /**
     * Example: an ArticleDetailPage yields its article's section, while a HomePage has no article
     * and yields null; SectionPage overrides this to return its own field.
     */
    public SectionEntity getSection() {
        final ArticleDetailEntity articleDetailEntity = getArticleDetail();
        return articleDetailEntity != null ? articleDetailEntity.getSection() : null;
    }

    /**
     * Each concrete page returns one fixed constant, which XitiTracker switches on to pick the
     * screen title.
     */
    public abstract PageType getType();

    /**
     * Shared stateless factory; every method builds a new page object per call, so pages are never
     * reused.
     */
    public static final PageFactory FACTORY = new PageFactory();

    public static final class PageFactory {

        private PageFactory() {
            super();
        }

        /**
         * Data-carrying pages check their entity for null first, so a null argument throws before
         * any page is built.
         */
        public final TrackedPage articleCommentsPage(final ArticleDetailEntity articleDetailEntity) {
            Intrinsics.checkNotNullParameter(articleDetailEntity, "articleDetailEntity");
            return new ArticleCommentsPage(articleDetailEntity);
        }

        public final TrackedPage articleDetailPage(final ArticleDetailEntity articleDetailEntity) {
            Intrinsics.checkNotNullParameter(articleDetailEntity, "articleDetailEntity");
            return new ArticleDetailPage(articleDetailEntity);
        }

        public final TrackedPage diaporamaPage(final GalleryListEntity galleryListEntity) {
            Intrinsics.checkNotNullParameter(galleryListEntity, "galleryListEntity");
            return new DiaporamaPage(galleryListEntity);
        }

        public final TrackedPage diaporamaFullScreenPage(final GalleryListEntity galleryListEntity) {
            Intrinsics.checkNotNullParameter(galleryListEntity, "galleryListEntity");
            return new DiaporamaFullScreenPage(galleryListEntity);
        }

        /**
         * Pages without data take no argument and are created fresh on each call.
         */
        public final TrackedPage homePage() {
            return new HomePage();
        }

        public final TrackedPage readListPage() {
            return new ReadListPage();
        }

        public final TrackedPage searchPage() {
            return new SearchPage();
        }

        public final TrackedPage sectionPage(final SectionEntity sectionEntity) {
            Intrinsics.checkNotNullParameter(sectionEntity, "sectionEntity");
            return new SectionPage(sectionEntity);
        }

        public final TrackedPage settingsPage() {
            return new SettingsPage();
        }

        public final TrackedPage settingsDataPage() {
            return new SettingsDataPage();
        }

        public final TrackedPage settingsOfflinePage() {
            return new SettingsOfflinePage();
        }

        public final TrackedPage settingsPushPage() {
            return new SettingsPushPage();
        }

        public final TrackedPage addSectionPage() {
            return new AddSectionPage();
        }

        public final TrackedPage arrangeSectionsPage() {
            return new ArrangeSectionsPage();
        }

        public final TrackedPage splashscreenPage() {
            return new SplashscreenPage();
        }

        public final TrackedPage cguPage() {
            return new CguPage();
        }
    }
}
