/*
 * Builds the push-notification settings screen from a view binding: a global switch, sound and
 * vibration switches, one row per push category, and a collapsible list of region rows. Every
 * control is given its stored state from PushManager before its listener is attached, and each
 * change is written straight back to PushManager. The global switch also enables or disables all
 * dependent controls through setPushControlsEnabled. Region changes recount the enabled rows to
 * rewrite the collapsed-list summary. The rows must be added before updateCitiesSummary and
 * setPushControlsEnabled run, because both walk the current children of the layouts.
 */
package fr.zenleria.flux.go.ui.settings.notifications;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import fr.zenleria.flux.go.tracking.appender.TrackerDispatcher;
import fr.zenleria.flux.go.tracking.event.TrackedPage;
import fr.zenleria.flux.go.binding.NotificationsSettingsBinding;
import fr.zenleria.flux.go.search.font.MinutesIcon;
import fr.zenleria.flux.go.logic.push.PushCategory;
import fr.zenleria.flux.go.logic.push.PushManager;
import fr.zenleria.flux.go.logic.push.PushRegion;
import fr.zenleria.flux.go.ui.ToolbarActivity;
import fr.zenleria.lite.R;

import java.util.Iterator;
import java.util.Map;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.collections.IntIterator;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.ranges.IntRange;

public final class NotificationsSettingsActivity extends ToolbarActivity {
    /**
     * Created on first getPushManager call and then reused for the life of the activity.
     */
    private final Lazy pushManager = LazyKt.lazy(new PushManagerFactory());
    /**
     * Null until onCreate inflates it, so neither the listeners nor getBinding can be used before
     * that.
     */
    public NotificationsSettingsBinding binding;
    public static final IntentFactory Companion = new IntentFactory();

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.binding = NotificationsSettingsBinding.inflate(getLayoutInflater());
        LinearLayout root = this.binding.getRoot();
        setContentView(root);
        TrackerDispatcher.INSTANCE.dispatchScreen(TrackedPage.FACTORY.settingsPushPage());
        setTitle(getString(R.string.notifications_settings_title));
        this.setHomeAsUpEnabled(true, null);
        // Each switch gets its stored value before its listener is set, so these initial
        // setChecked calls do not write back to PushManager.
        this.binding.switchPushGlobal.setChecked(getPushManager().isPushEnabled());
        this.binding.switchPushGlobal.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                NotificationsSettingsActivity.this.getPushManager().setPushEnabled(isChecked);
                // Saves the global flag and then greys out or restores sound, vibration, category
                // and region controls to match.
                NotificationsSettingsActivity.this.setPushControlsEnabled(isChecked);
            }
        });
        this.binding.switchPushSound.setChecked(getPushManager().isPushSoundEnabled());
        this.binding.switchPushSound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                NotificationsSettingsActivity.this.getPushManager().setPushSoundEnabled(isChecked);
            }
        });
        this.binding.switchPushVibration.setChecked(getPushManager().isPushVibrationEnabled());
        this.binding.switchPushVibration.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                NotificationsSettingsActivity.this.getPushManager().setPushVibrationEnabled(isChecked);
            }
        });
        // Adds one PushCategoryView per category, in the order the manager returns them, and gives
        // each row its own listener instance.
        Iterator<PushCategory> categoryIterator = getPushManager().retrievePushCategories().iterator();
        while (categoryIterator.hasNext()) {
            PushCategory category = categoryIterator.next();
            this.binding.llSelectedCategories.addView(new PushCategoryView(this, category, new CategoryListener()));
        }
        // The map value is each region's stored on/off state and becomes the row's initial state.
        // Rows follow the map's iteration order.
        Iterator<Map.Entry<PushRegion, Boolean>> regionIterator = getPushManager().retrievePushRegions().entrySet().iterator();
        while (regionIterator.hasNext()) {
            Map.Entry<PushRegion, Boolean> entry = regionIterator.next();
            this.binding.llSelectedCities.addView(new PushRegionView(this, entry.getKey(), entry.getValue().booleanValue(), new RegionListener()));
        }
        this.binding.llCollapseCities.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                LinearLayout linearLayout = NotificationsSettingsActivity.this.getBinding().llSelectedCities;
                // 0 is View.VISIBLE and 8 is View.GONE. A visible list is hidden and its arrow
                // points down; otherwise the list is shown, the arrow points up, and the view
                // scrolls to the header.
                if (linearLayout.getVisibility() == 0) {
                    NotificationsSettingsActivity.this.getBinding().llSelectedCities.setVisibility(8);
                    NotificationsSettingsActivity.this.getBinding().itvCollapseCitiesIndicator.setText(MinutesIcon.vm_arrow_bottom2.wrapKey());
                    return;
                }
                NotificationsSettingsActivity.this.getBinding().llSelectedCities.setVisibility(0);
                NotificationsSettingsActivity.this.getBinding().itvCollapseCitiesIndicator.setText(MinutesIcon.vm_arrow_top2.wrapKey());
                // Scroll once the expanded list has been laid out
                NotificationsSettingsActivity.this.getBinding().scrollView.post(new Runnable() {
                    @Override
                    public final void run() {
                        ScrollView scrollView = NotificationsSettingsActivity.this.getBinding().scrollView;
                        LinearLayout linearLayout = NotificationsSettingsActivity.this.getBinding().llCollapseCities;
                        // Brings the collapse header to the top of the scroll view, so the newly
                        // shown region rows appear below it.
                        scrollView.smoothScrollTo(0, linearLayout.getTop());
                    }
                });
            }
        });
        // Runs only after all rows are added, so the summary count and the enabled state cover
        // every row.
        updateCitiesSummary();
        setPushControlsEnabled(this.binding.switchPushGlobal.isChecked());
    }

    private final PushManager getPushManager() {
        return (PushManager) this.pushManager.getValue();
    }

    /**
     * Applies the enabled flag to the sound and vibration switches and to every category and
     * region row. Children of any other type are skipped.
     */
    private final void setPushControlsEnabled(boolean enabled) {
        this.binding.switchPushSound.setEnabled(enabled);
        this.binding.switchPushVibration.setEnabled(enabled);
        LinearLayout categoriesLayout = this.binding.llSelectedCategories;
        // IntRange is inclusive, so 3 children give indices 0..2. With no children the range 0..-1
        // is empty and the loop does nothing.
        IntIterator categoryIndices = new IntRange(0, categoriesLayout.getChildCount() - 1).iterator();
        while (categoryIndices.hasNext()) {
            int index = categoryIndices.nextInt();
            View childAt = this.binding.llSelectedCategories.getChildAt(index);
            if (!(childAt instanceof PushCategoryView)) {
                childAt = null;
            }
            PushCategoryView pushCategoryView = (PushCategoryView) childAt;
            if (pushCategoryView != null) {
                pushCategoryView.setEnabled(enabled);
            }
        }
        LinearLayout citiesLayout = this.binding.llSelectedCities;
        IntIterator cityIndices = new IntRange(0, citiesLayout.getChildCount() - 1).iterator();
        while (cityIndices.hasNext()) {
            int index = cityIndices.nextInt();
            View childAt = this.binding.llSelectedCities.getChildAt(index);
            if (!(childAt instanceof PushRegionView)) {
                childAt = null;
            }
            PushRegionView pushRegionView = (PushRegionView) childAt;
            if (pushRegionView != null) {
                pushRegionView.setEnabled(enabled);
            }
        }
    }

    /**
     * Counts region rows whose getPushEnabled is true and writes either a plural summary or the
     * "none" text. If the layout has no children, the label is left unchanged.
     */
    private final void updateCitiesSummary() {
        LinearLayout citiesLayout = this.binding.llSelectedCities;
        if (citiesLayout.getChildCount() > 0) {
            IntIterator cityIndices = new IntRange(0, citiesLayout.getChildCount() - 1).iterator();
            int enabledCount = 0;
            while (cityIndices.hasNext()) {
                int index = cityIndices.nextInt();
                View childAt = this.binding.llSelectedCities.getChildAt(index);
                PushRegionView pushRegionView = childAt instanceof PushRegionView ? (PushRegionView) childAt : null;
                if (pushRegionView != null && pushRegionView.getPushEnabled()) {
                    enabledCount++;
                }
            }
            if (enabledCount > 0) {
                // The plural string is chosen by the count and also formatted with it, e.g. 2
                // enabled rows select the quantity form for 2 with the argument 2.
                this.binding.tvCollapseCities.setText(getResources().getQuantityString(R.plurals.notifications_settings_cities, enabledCount, Integer.valueOf(enabledCount)));
            } else {
                this.binding.tvCollapseCities.setText(getString(R.string.notifications_settings_cities_none));
            }
        }
    }

    /**
     * Exposes the binding to the listeners and inner classes, which reach views through it.
     */
    public final NotificationsSettingsBinding getBinding() {
        return this.binding;
    }

    public static final class IntentFactory {
        private IntentFactory() {
        }

        /**
         * Builds an explicit Intent for this activity with no extras.
         */
        public final Intent newIntent(Context context) {
            return new Intent(context, NotificationsSettingsActivity.class);
        }
    }

    /**
     * Row callback for categories. It saves the enabled flag read from the PushCategory object it
     * receives, not a separate boolean argument.
     */
    final class CategoryListener extends Lambda<Unit> implements Function1<PushCategory, Unit> {
        public final void onCategoryChanged(PushCategory pushCategory) {
            NotificationsSettingsActivity.this.getPushManager().setCategoryEnabled(pushCategory, pushCategory.getEnabled());
        }

        CategoryListener() {
            super(1);
        }

        @Override
        public Unit invoke(PushCategory pushCategory) {
            onCategoryChanged(pushCategory);
            return Unit.INSTANCE;
        }
    }

    /**
     * Row callback for regions. It recounts the summary from the region views first, then saves
     * the new state for that region.
     */
    final class RegionListener extends Lambda implements Function2 {
        public final void onRegionChanged(PushRegion pushRegion, boolean enabled) {
            NotificationsSettingsActivity.this.updateCitiesSummary();
            NotificationsSettingsActivity.this.getPushManager().setRegionEnabled(pushRegion, enabled);
        }

        RegionListener() {
            super(2);
        }

        @Override
        public Object invoke(Object region, Object enabled) {
            onRegionChanged((PushRegion) region, ((Boolean) enabled).booleanValue());
            return Unit.INSTANCE;
        }
    }

    /**
     * Gives the lazy holder a new PushManager bound to this activity.
     */
    final class PushManagerFactory extends Lambda<PushManager> implements Function0<PushManager> {
        @Override
        public final PushManager invoke() {
            return new PushManager(NotificationsSettingsActivity.this);
        }

        PushManagerFactory() {
            super(0);
        }
    }
}
