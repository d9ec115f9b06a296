/*
 * Maps the stored section list to the order value of its last element. SectionAddActivity uses
 * that value to number newly added sections after it.
 */
package fr.zenleria.flux.go.ui.settings.arrangement;

import androidx.arch.core.util.Function;

import fr.zenleria.flux.go.logic.menu.SectionEntity;

import java.util.List;

import kotlin.collections.CollectionsKt;

final class SectionOrderMapper<I, O> implements Function {
	public static final SectionOrderMapper INSTANCE = new SectionOrderMapper<>();

	// Order of the last stored section, or null when none is stored
	public final Integer apply(final List<SectionEntity> sections) {
		if (sections.isEmpty()) {
			return null;
		}
		return CollectionsKt.last(sections).getOrder();
	}

	@Override
	public Object apply(final Object sections) {
		// Untyped entry point required by Function; it casts the argument to a list and delegates.
		return apply((List) sections);
	}
}
