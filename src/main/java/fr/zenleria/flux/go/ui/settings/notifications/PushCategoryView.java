/*
 * Shows one push category as a labelled switch and writes switch changes back into that category.
 * The data constructor chains to the layout constructor, which inflates the row binding and
 * attaches it. It then sets the text and checked state before installing the listener, so the
 * initial setChecked is not reported to the callback. The listener reads the field through the
 * getter, so a category set later with the setter receives later toggles, and a null field makes
 * toggles do nothing.
 */
package fr.zenleria.flux.go.ui.settings.notifications;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.constraintlayout.widget.ConstraintLayout;

import fr.zenleria.flux.go.binding.PushCategoryBinding;
import fr.zenleria.flux.go.logic.push.PushCategory;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class PushCategoryView extends ConstraintLayout {
    private PushCategory pushCategory;
    private PushCategoryBinding binding;

    /**
     * Inflates with attachToRoot false and then adds the root explicitly, so the inflated row
     * becomes this view's child.
     */
    public PushCategoryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        binding = PushCategoryBinding.inflate(LayoutInflater.from(context), this, false);
        addView(binding.getRoot());
    }

    public PushCategoryView(Context context, PushCategory pushCategory,
                            Function1<? super PushCategory, Unit> onCheckChanged) {
        this(context, null, 0);
        this.pushCategory = pushCategory;
        binding.switchPush.setText(pushCategory.getTitle());
        binding.switchPush.setChecked(pushCategory.getEnabled());
        binding.switchPush.setOnCheckedChangeListener(
                (button, checked) -> {
                    PushCategory category = getPushCategory();
                    if (category != null) {
                        // The category object is changed in place before the callback runs, so the
                        // callback receives it already holding the new state.
                        category.setEnabled(checked);
                        onCheckChanged.invoke(category);
                    }
                });
    }

    public PushCategory getPushCategory() {
        return pushCategory;
    }

    public void setPushCategory(PushCategory pushCategory) {
        this.pushCategory = pushCategory;
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Forwarding to the switch is needed because disabling a ViewGroup does not disable its
        // children, and the switch would otherwise stay clickable.
        super.setEnabled(enabled);
        binding.switchPush.setEnabled(enabled);
    }
}
