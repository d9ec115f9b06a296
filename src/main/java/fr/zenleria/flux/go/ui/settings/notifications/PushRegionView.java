/*
 * Shows one push region as a switch labelled with its city name and reports each toggle to a
 * callback with the region and the new state. Unlike the category view, the on/off flag is kept in
 * this view rather than in the region: the listener updates the field, then calls the callback.
 * Label and checked state are set before the listener is installed, so the initial state is not
 * reported. setPushEnabled changes only the field, not the switch.
 */
package fr.zenleria.flux.go.ui.settings.notifications;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.constraintlayout.widget.ConstraintLayout;

import fr.zenleria.flux.go.binding.PushCategoryBinding;
import fr.zenleria.flux.go.logic.push.PushRegion;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class PushRegionView extends ConstraintLayout {
    private PushCategoryBinding binding;
    private PushRegion pushRegion;
    private boolean pushEnabled;

    /**
     * Inflates the row but does not attach it; only the data constructor adds the root to this
     * layout.
     */
    public PushRegionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        binding = PushCategoryBinding.inflate(LayoutInflater.from(context), this, false);
    }

    public PushRegionView(Context context, PushRegion pushRegion, boolean pushEnabled,
                          Function2<? super PushRegion, ? super Boolean, Unit> onCheckChanged) {
        this(context, null, 0);
        addView(binding.getRoot());

        this.pushRegion = pushRegion;
        this.pushEnabled = pushEnabled;
        binding.switchPush.setText(pushRegion.getCityName());
        binding.switchPush.setChecked(pushEnabled);
        binding.switchPush.setOnCheckedChangeListener(
                (button, checked) -> {
                    PushRegion region = getPushRegion();
                    // A null region makes toggles do nothing, and neither the flag nor the
                    // callback is updated.
                    if (region != null) {
                        // The stored flag is updated before the callback runs, so it already
                        // matches the switch when the caller is told.
                        this.setPushEnabled(checked);
                        onCheckChanged.invoke(region, checked);
                    }
                });
    }

    public boolean getPushEnabled() {
        return pushEnabled;
    }

    public void setPushEnabled(boolean pushEnabled) {
        this.pushEnabled = pushEnabled;
    }

    public PushRegion getPushRegion() {
        return pushRegion;
    }

    public void setPushRegion(PushRegion pushRegion) {
        this.pushRegion = pushRegion;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        binding.switchPush.setEnabled(enabled);
    }
}
