/*
 * Click callback that ignores the gallery entry it receives and returns Unit; its shared INSTANCE
 * is the adapter's default listener, so a click before any real listener is set does nothing.
 */
package fr.zenleria.flux.go.ui.home;

import fr.zenleria.flux.go.logic.gallery.GalleryListEntity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class EmptyItemClickListener extends Lambda<Unit> implements Function1<GalleryListEntity, Unit> {

	public static final EmptyItemClickListener INSTANCE = new EmptyItemClickListener();

	EmptyItemClickListener() {
		super(1);
	}

	@Override
	public Unit invoke(GalleryListEntity galleryListEntity) {
		return Unit.INSTANCE;
	}
}
