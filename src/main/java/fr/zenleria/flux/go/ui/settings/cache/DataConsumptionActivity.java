/*
 * Shows and edits the data-usage settings: a Wi-Fi-only switch, a cache size limit chosen with a
 * seek bar in megabytes, and the current cache size with a button that clears it. The stored limit
 * is read once in onCreate and converted to whole megabytes for the seek bar and its label. While
 * dragging, the limit is kept in bytes in dataLimit, and it is written back to the preferences
 * only when the drag ends. Each view is looked up lazily on first use, so none of the view getters
 * may run before setContentView.
 */
package fr.zenleria.flux.go.ui.settings.cache;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.SwitchCompat;

import com.google.android.material.snackbar.Snackbar;

import fr.zenleria.flux.go.cache2.CacheManager;
import fr.zenleria.flux.go.settings.AppPreferences;
import fr.zenleria.flux.go.tracking.appender.TrackerDispatcher;
import fr.zenleria.flux.go.tracking.event.TrackedPage;
import fr.zenleria.flux.go.ui.ToolbarActivity;
import fr.zenleria.lite.R;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class DataConsumptionActivity extends ToolbarActivity {
    /**
     * Cache limit in bytes. It starts as the stored value, changes as the user drags, and is saved
     * in onStopTrackingTouch.
     */
    private long dataLimit;

    /**
     * Each holder builds its value on first getValue and then keeps it for the life of the
     * activity, so the preferences object is created once per activity.
     */
    private final Lazy dataManager = LazyKt.lazy(new DataManagerFactory());
    private final Lazy cacheManager = LazyKt.lazy(new CacheManagerFactory());
    /**
     * These finders call findViewById on first access, so they resolve to the views only if first
     * read after setContentView; onCreate meets this by calling setContentView first.
     */
    private final Lazy wifiOnlySwitch = LazyKt.lazy(new WifiOnlySwitchFinder());
    private final Lazy dataSeekBar = LazyKt.lazy(new DataSeekBarFinder());
    private final Lazy dataInfoView = LazyKt.lazy(new DataInfoViewFinder());
    private final Lazy userCacheView = LazyKt.lazy(new UserCacheViewFinder());
    private final Lazy deleteButton = LazyKt.lazy(new DeleteButtonFinder());
    /**
     * Static entry point callers use to get an Intent that starts this screen.
     */
    public static final IntentFactory Companion = new IntentFactory();

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Must come before any view getter, because each lazy finder caches whatever findViewById
        // returns the first time it runs.
        setContentView(R.layout.data_consumption_layout);
        TrackerDispatcher.INSTANCE.dispatchScreen(TrackedPage.FACTORY.settingsDataPage());
        this.setHomeAsUpEnabled(true, null);
        setTitle(getString(R.string.settings_data));
        SwitchCompat wifiOnlySwitch = getWifiOnlySwitch();
        // The switch is given its stored state before the listener is attached, so this initial
        // setChecked does not write the preference back.
        wifiOnlySwitch.setChecked(getDataManager().isWifiOnlyAuthorized());
        getWifiOnlySwitch().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                DataConsumptionActivity.this.getDataManager().setWifiOnlyAuthorized(isChecked);
            }
        });
        getDeleteButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                DataConsumptionActivity.this.clearCache();
            }
        });
        // Integer division rounds down to whole megabytes, e.g. 52428800 bytes gives progress 50
        // and the label "50 Mo"; dataLimit keeps the exact byte count.
        long userCacheSize = getDataManager().getUserCacheSize();
        this.dataLimit = userCacheSize;
        int megabytes = (int) (userCacheSize / 1048576);
        AppCompatSeekBar dataSeekBar = getDataSeekBar();
        dataSeekBar.setProgress(megabytes);
        TextView dataInfoView = getDataInfoView();
        String format = String.format("%d Mo", megabytes);
        dataInfoView.setText(format);
        getDataSeekBar().setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Changes made by setProgress in code return here without touching
                // dataLimit or the label; the snap-back below sets them to 10 itself.
                if (!fromUser) {
                    return;
                }
                // Progress is in megabytes; user changes below 10 snap back to 10, limit and label too
                if (progress >= 10) {
                    // Converts megabytes back to bytes, e.g. progress 25 gives 25 * 1024 * 1024 =
                    // 26214400.
                    DataConsumptionActivity.this.dataLimit = progress * 1024 * 1024;
                    TextView dataInfoView = DataConsumptionActivity.this.getDataInfoView();
                    String format = String.format("%d Mo", progress);
                    dataInfoView.setText(format);
                } else {
                    AppCompatSeekBar dataSeekBar = DataConsumptionActivity.this.getDataSeekBar();
                    dataSeekBar.setProgress(10);
                    onProgressChanged(seekBar, 10, true);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Saves only once the finger lifts, so a single drag writes the preference once,
                // with the last value of dataLimit.
                DataConsumptionActivity.this.getDataManager().setUserCacheSize(DataConsumptionActivity.this.dataLimit);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshed on every resume, so the size text also updates after returning from another
        // screen.
        refreshUserCacheText();
    }

    private final void clearCache() {
        // The size text is refreshed after clearAll, so the label shows the cache size after the
        // clear.
        getCacheManager().clearAll();
        // The snackbar is anchored to the toolbar.
        Snackbar.make(getToolbarOrThrow(), getString(R.string.data_consumption_delete_confirm_message), Snackbar.LENGTH_SHORT).show();
        refreshUserCacheText();
    }

    private final void refreshUserCacheText() {
        TextView userCacheView = getUserCacheView();
        // The formatted size from the cache manager is placed into the localized usage string.
        userCacheView.setText(getString(R.string.data_consumption_use_volum, getCacheManager().getFormattedSize()));
    }

    private final AppPreferences getDataManager() {
        return (AppPreferences) this.dataManager.getValue();
    }

    private final CacheManager getCacheManager() {
        return (CacheManager) this.cacheManager.getValue();
    }

    private final SwitchCompat getWifiOnlySwitch() {
        return (SwitchCompat) this.wifiOnlySwitch.getValue();
    }

    private final AppCompatSeekBar getDataSeekBar() {
        return (AppCompatSeekBar) this.dataSeekBar.getValue();
    }

    private final TextView getDataInfoView() {
        return (TextView) this.dataInfoView.getValue();
    }

    private final TextView getUserCacheView() {
        return (TextView) this.userCacheView.getValue();
    }

    private final TextView getDeleteButton() {
        return (TextView) this.deleteButton.getValue();
    }

    public static final class IntentFactory {
        private IntentFactory() {
        }

        /**
         * Builds an explicit Intent for this activity with no extras.
         */
        public final Intent newIntent(Context context) {
            return new Intent(context, DataConsumptionActivity.class);
        }
    }

    /**
     * Gives the lazy holder a new AppPreferences bound to this activity the first time
     * getDataManager is called.
     */
    private final class DataManagerFactory extends Lambda<AppPreferences> implements Function0<AppPreferences> {
        @Override
        public final AppPreferences invoke() {
            return new AppPreferences(DataConsumptionActivity.this);
        }

        DataManagerFactory() {
            super(0);
        }
    }

    private final class CacheManagerFactory extends Lambda<CacheManager> implements Function0<CacheManager> {
        @Override
        public final CacheManager invoke() {
            // Uses the shared CacheManager from get, not a new one.
            return CacheManager.Companion.get(DataConsumptionActivity.this);
        }

        CacheManagerFactory() {
            super(0);
        }
    }

    /**
     * This finder and the ones below return findViewById's result for a fixed id. On the first
     * call that result is cached for good, even if it is null.
     */
    private final class WifiOnlySwitchFinder extends Lambda<SwitchCompat> implements Function0<SwitchCompat> {
        @Override
        public final SwitchCompat invoke() {
            return DataConsumptionActivity.this.findViewById(R.id.dcSwitch);
        }

        WifiOnlySwitchFinder() {
            super(0);
        }
    }

    private final class DataSeekBarFinder extends Lambda<AppCompatSeekBar> implements Function0<AppCompatSeekBar> {
        @Override
        public final AppCompatSeekBar invoke() {
            return DataConsumptionActivity.this.findViewById(R.id.dcSeekbar);
        }

        DataSeekBarFinder() {
            super(0);
        }
    }

    private final class DataInfoViewFinder extends Lambda<TextView> implements Function0<TextView> {
        @Override
        public final TextView invoke() {
            return DataConsumptionActivity.this.findViewById(R.id.dcDataInfo);
        }

        DataInfoViewFinder() {
            super(0);
        }
    }

    private final class UserCacheViewFinder extends Lambda<TextView> implements Function0<TextView> {
        @Override
        public final TextView invoke() {
            return DataConsumptionActivity.this.findViewById(R.id.dcUserCache);
        }

        UserCacheViewFinder() {
            super(0);
        }
    }

    private final class DeleteButtonFinder extends Lambda<TextView> implements Function0<TextView> {
        @Override
        public final TextView invoke() {
            return DataConsumptionActivity.this.findViewById(R.id.dcDeleteButton);
        }

        DeleteButtonFinder() {
            super(0);
        }
    }
}
