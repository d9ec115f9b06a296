/*
 * Supplies the search bar's clear button on demand: SearchBarView wraps it in a Kotlin lazy, so
 * invoke runs once, on first access, and the ImageView found by id is cached.
 */
package fr.zenleria.flux.go.search;

import android.widget.ImageView;

import fr.zenleria.lite.R;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ClearSearchLookup extends Lambda<ImageView> implements Function0<ImageView> {
    final SearchBarView searchBar;

    ClearSearchLookup(SearchBarView searchBar) {
        super(0);
        this.searchBar = searchBar;
    }

    @Override // kotlin.jvm.functions.Function0
    public final ImageView invoke() {
        // findViewById gives null until the layout is inflated into the bar, and lazy would cache
        // that null, so the first read must follow setupViews' inflation.
        return searchBar.findViewById(R.id.clearSearch);
    }
}
