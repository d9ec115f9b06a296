package fr.zenleria.flux.go.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.smartadserver.android.library.model.SASAdElement;
import com.smartadserver.android.library.model.SASAdPlacement;
import com.smartadserver.android.library.ui.SASBannerView;
import com.smartadserver.android.library.ui.SASInterstitialManager;

import fr.zenleria.flux.go.BuildConfig;
import fr.zenleria.flux.go.VMApplication;

import java.util.concurrent.TimeoutException;

import timber.log.Timber;

public final class AdManager {

    /**
     * A Listener for ad callbacks.
     */
    public interface AdListener {
        /**
         * This method is called when the ad is loaded, but before it is shown.
         *
         * @param ad the ad element as loaded by Smart ad
         */
        void onAdLoaded(SASAdElement ad);

        /**
         * This method is called when ad are failing
         *
         * @param e the cause of failure
         */
        void onAdFailed(Exception e);

        /**
         * This method is called when the ad is dismissed from the screen, or when no ad is displayed.
         */
        void onAdDismissed();
    }

    private static final SASAdPlacement interstitialPlacement = new SASAdPlacement(278811, "YOUR_INTERSTITIAL_PAGE_ID", 18728, "", null, true);
    private static final SASAdPlacement bannerPlacement = new SASAdPlacement(278811, "YOUR_BANNER_PAGE_ID", 33423, "", null, true);

    /**
     * Call Service to display interstitial ad.
     *
     * @param context     the context
     * @param callback    the callback to call when ad is loaded
     * @param maxWaitTime maximum wait time in ms for the ad to be loaded
     */
    private void loadInterstitial(final Context context, final AdListener callback, final Integer maxWaitTime) {
        // The application context keeps the manager from holding on to the calling activity.
        final SASInterstitialManager interstitialManager = new SASInterstitialManager(context.getApplicationContext(), interstitialPlacement);

        // A one-element array lets the anonymous listener read the handler; it stays null when no
        // wait time is given.
        final Handler[] timeout = {null};

        // If maxWait time is specified
        if (maxWaitTime != null) {
            // Set up the Handler on main thread to timeout interstitial manager
            final Handler handler = timeout[0] = new Handler(Looper.getMainLooper());
            // Unless load completes or fails first, this fires maxWaitTime ms after the call (e.g.
            // 3000 gives three seconds) on the main thread.
            handler.postDelayed(new Runnable() {
                public void run() {
                    String message = String.format("Ad not delivered in less than %d ms", maxWaitTime);
                    Exception exception = new TimeoutException(message);
                    Timber.e("[SMART] Loading interstitial ad failed", exception);
                    if (callback != null) {
                        callback.onAdFailed(exception);
                    }
                    // Detach the listener before destroying, so a load finishing after the timeout
                    // neither calls back nor shows the ad.
                    interstitialManager.setInterstitialListener(null);
                    interstitialManager.onDestroy();
                }
            }, maxWaitTime);
        }
        interstitialManager.setInterstitialListener(new SASInterstitialManager.InterstitialListener() {
            @Override
            public void onInterstitialAdLoaded(SASInterstitialManager interstitialManager, SASAdElement sasAdElement) {
                Timber.i("[SMART] Interstitial loading completed");

                // Remove all callbacks from the handler to cancel the pending timeout
                final Handler handler = timeout[0];
                if (handler != null) {
                    handler.removeCallbacksAndMessages(null);
                }

                if (callback != null) {
                    // The callback runs before show(), while the ad is still off screen.
                    callback.onAdLoaded(sasAdElement);
                }
                interstitialManager.show();
            }

            @Override
            public void onInterstitialAdFailedToLoad(SASInterstitialManager interstitialManager, Exception e) {
                Timber.e("[SMART] Interstitial loading failed ", e);

                // Remove all callbacks from the handler to cancel the pending timeout
                final Handler handler = timeout[0];
                if (handler != null) {
                    handler.removeCallbacksAndMessages(null);
                }

                if (callback != null) {
                    callback.onAdFailed(e);
                }
                interstitialManager.onDestroy();
            }

            // Loading has already succeeded here and the timeout is cancelled; the caller gets
            // onAdFailed, not onAdDismissed.
            @Override
            public void onInterstitialAdFailedToShow(SASInterstitialManager interstitialManager, Exception e) {
                Timber.e("[SMART] Interstitial loading failed ", e);

                if (callback != null) {
                    callback.onAdFailed(e);
                }
                interstitialManager.onDestroy();
            }

            @Override
            public void onInterstitialAdShown(SASInterstitialManager interstitialManager) {
                Timber.i("[SMART] Interstitial was shown");
            }

            // After show(), this is the only signal telling the caller the interstitial is gone.
            @Override
            public void onInterstitialAdDismissed(SASInterstitialManager interstitialManager) {
                Timber.i("[SMART] Interstitial was dismissed");

                if (callback != null) {
                    callback.onAdDismissed();
                }
                interstitialManager.onDestroy();
            }

            @Override
            public void onInterstitialAdVideoEvent(SASInterstitialManager interstitialManager, int event) {
                Timber.i("[SMART] Video event %d was triggered on Interstitial", event);
            }

            @Override
            public void onInterstitialAdClicked(SASInterstitialManager interstitialManager) {
                Timber.i("[SMART] Interstitial was clicked");
            }
        });
        // load and show ad
        interstitialManager.loadAd();
    }

    /**
     * Call Service to display banner ad.
     *
     * @param banner   the banner view to load the ad into
     * @param callback a callback to call when ad is loaded or failed to load
     */
    public void loadBanner(SASBannerView banner, final AdListener callback) {
        // The listener is set before loadAd so the first result reaches the callback; clicks,
        // resizes and video events are ignored.
        banner.setBannerListener(new SASBannerView.BannerListener() {

            @Override
            public void onBannerAdLoaded(SASBannerView sasBannerView, SASAdElement sasAdElement) {
                if (callback != null) {
                    callback.onAdLoaded(sasAdElement);
                }
            }

            @Override
            public void onBannerAdFailedToLoad(SASBannerView sasBannerView, Exception e) {
                Timber.e("[SMART] failed to load ad", e);

                if (callback != null) {
                    callback.onAdFailed(e);
                }
            }

            @Override
            public void onBannerAdClicked(SASBannerView sasBannerView) {
            }

            @Override
            public void onBannerAdCollapsed(SASBannerView sasBannerView) {
            }

            @Override
            public void onBannerAdExpanded(SASBannerView sasBannerView) {
            }

            @Override
            public void onBannerAdClosed(SASBannerView sasBannerView) {
            }

            @Override
            public void onBannerAdVideoEvent(SASBannerView sasBannerView, int event) {
            }

            @Override
            public void onBannerAdResized(SASBannerView sasBannerView) {
            }
        });

        // Unlike the interstitial, a banner load has no timeout.
        banner.loadAd(bannerPlacement);
    }

    /**
     * Call Service to display interstitial ad.
     *
     * @param context     the context
     * @param callback    the callback to call when ad is loaded
     * @param maxWaitTime maximum wait time in ms for the ad to be loaded
     * @return {@code true} if the load of interstitial has started, {@code false}
     * otherwise.
     */
    public boolean showInterstitial(final Context context, final AdListener callback, final Integer maxWaitTime) {
        boolean adShown = false;
        if (BuildConfig.ENABLE_ADS) {
            // Ten minutes: 10 * 60 * 1000 = 600000 ms.
            final long limit = 10 * 60 * 1000;

            // At most one interstitial per window: with start time t, the next is allowed only
            // after t + 600000 ms.
            if (System.currentTimeMillis() - VMApplication.Companion.getInstance().getStartTime() > limit) {
                adShown = true;
                Timber.i("Displaying interstitial ad on activity %s", context.getClass().getName());
                // The window restarts before loading, so a failed or timed-out load also blocks
                // ads for the next ten minutes.
                VMApplication.Companion.getInstance().setStartTime(System.currentTimeMillis());

                loadInterstitial(context, callback, maxWaitTime);
            } else {
                // When no ad is attempted, the caller still gets onAdDismissed, so it can continue
                // down a single path.
                if (callback != null) {
                    callback.onAdDismissed();
                }
            }
        } else {
            Timber.i("ADS MODE DISABLED");
            if (callback != null) {
                callback.onAdDismissed();
            }
        }

        // True only means loading started; the ad may still fail or time out.
        return adShown;
    }
}
