/*
 * Supplies the search bar's text field on demand: SearchBarView wraps it in a Kotlin lazy, so
 * invoke runs once, on first access, and the EditText found by id is cached.
 */
package fr.zenleria.flux.go.search;

import android.widget.EditText;

import fr.zenleria.lite.R;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class EditTextLookup extends Lambda<EditText> implements Function0<EditText> {
    final SearchBarView searchBar;

    EditTextLookup(SearchBarView searchBar) {
        super(0);
        this.searchBar = searchBar;
    }

    @Override // kotlin.jvm.functions.Function0
    public final EditText invoke() {
        // findViewById gives null until the layout is inflated into the bar, and lazy would cache
        // that null, so the first read must follow setupViews' inflation.
        return searchBar.findViewById(R.id.editText);
    }
}
