/*
 * Search field widget: on construction it inflates a layout holding an edit text and a clear
 * button and wires the two together. ClearSearchLookup and EditTextLookup find the children
 * lazily, so they must not be read before setupViews has inflated the layout. Every text edit goes
 * as a string to the replaceable listener, which starts as IgnoreTextChange, and then sets whether
 * the clear button shows.
 */
package fr.zenleria.flux.go.search;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.joanzapata.iconify.IconDrawable;

import fr.zenleria.flux.go.search.font.MinutesIcon;
import fr.zenleria.lite.R;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class SearchBarView extends RelativeLayout {
    /**
     * Resolved on first access and kept for the view's lifetime; the same holds for the edit text
     * below.
     */
    private final Lazy<ImageView> clearSearchLazy = LazyKt.lazy(new ClearSearchLookup(this));
    private final Lazy<EditText> editTextLazy = LazyKt.lazy(new EditTextLookup(this));
    /**
     * Starts as the shared no-op so afterTextChanged can always call it.
     */
    private Function1<? super String, Unit> onTextChangeListener = IgnoreTextChange.INSTANCE;

    public SearchBarView(Context context) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
        // Inflating here, in the constructor, puts the children in place before any lazy getter is
        // read.
        setupViews();
    }

    @SuppressWarnings("unchecked")
    public final Function1<String, Unit> getOnTextChangeListener() {
        // Any listener stored here accepts Strings, so the cast to a String-taking function
        // changes only the compile-time type.
        return (Function1<String, Unit>) this.onTextChangeListener;
    }

    public final void setOnTextChangeListener(Function1<? super String, Unit> listener) {
        Intrinsics.checkNotNullParameter(listener, "<set-?>");
        this.onTextChangeListener = listener;
    }

    private final ImageView getClearSearch() {
        return this.clearSearchLazy.getValue();
    }

    private final EditText getEditText() {
        return this.editTextLazy.getValue();
    }

    private final void setupViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Passing this as the root attaches the inflated children to the bar itself, which is what
        // lets the lookups find them by id.
        inflater.inflate(R.layout.toolbar_edittext_component, this);
        ImageView clearSearch = getClearSearch();
        Intrinsics.checkNotNullExpressionValue(clearSearch, "clearSearch");
        // INVISIBLE keeps the button's space while the field is empty.
        clearSearch.setVisibility(View.INVISIBLE);
        // Cross glyph from the bundled icon font, tinted with the menu option color.
        getClearSearch().setImageDrawable(new IconDrawable(getContext(), MinutesIcon.vm_cross).colorRes(R.color.menu_option_item_color));
        getClearSearch().setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                // Setting empty text fires afterTextChanged, which reports "" to the listener and
                // hides this button again.
                getEditText().setText("");
            }
        });
        getEditText().addTextChangedListener(new TextWatcher() {
            @Override // android.text.TextWatcher
            public void afterTextChanged(Editable editable) {
                Intrinsics.checkNotNullParameter(editable, "content");
                // The listener field is read on every change, so a listener set later still takes
                // effect; it is called before the visibility update.
                SearchBarView.this.getOnTextChangeListener().invoke(editable.toString());
                // The clear button is only shown while there is text to clear
                if (editable.length() == 0) {
                    ImageView clearSearchView = SearchBarView.this.getClearSearch();
                    Intrinsics.checkNotNullExpressionValue(clearSearchView, "clearSearch");
                    clearSearchView.setVisibility(View.INVISIBLE);
                    return;
                }
                ImageView clearSearchView = SearchBarView.this.getClearSearch();
                Intrinsics.checkNotNullExpressionValue(clearSearchView, "clearSearch");
                clearSearchView.setVisibility(View.VISIBLE);
            }

            @Override // android.text.TextWatcher
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override // android.text.TextWatcher
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }
        });
    }
}
