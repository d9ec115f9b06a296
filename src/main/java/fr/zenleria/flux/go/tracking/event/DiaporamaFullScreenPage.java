/*
 * Page event for the full-screen gallery view, typed DIAPORAMA_FULL_SCREEN, returning the gallery
 * given at construction from getGalleryList.
 */
package fr.zenleria.flux.go.tracking.event;

import fr.zenleria.flux.go.logic.gallery.GalleryListEntity;

public final class DiaporamaFullScreenPage extends TrackedPage {

    final GalleryListEntity galleryListEntity;

    DiaporamaFullScreenPage(final GalleryListEntity galleryListEntity) {
        super();
        this.galleryListEntity = galleryListEntity;
    }

    /**
     * getArticleDetail is not overridden, so it and getSection return null for this page.
     */
    @Override
    public final GalleryListEntity getGalleryList() {
        return galleryListEntity;
    }

    @Override
    public final PageType getType() {
        return PageType.DIAPORAMA_FULL_SCREEN;
    }
}
