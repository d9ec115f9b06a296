// Stand-in for Smart AdServer's interstitial manager (a plain stand-in, not the SDK): loadAd
// delivers a blank placeholder ad on the main thread; show reports shown, then dismissed.
package com.smartadserver.android.library.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.smartadserver.android.library.model.SASAdElement;
import com.smartadserver.android.library.model.SASAdPlacement;

public class SASInterstitialManager {

    public interface InterstitialListener {
        void onInterstitialAdLoaded(SASInterstitialManager manager, SASAdElement adElement);

        void onInterstitialAdFailedToLoad(SASInterstitialManager manager, Exception e);

        void onInterstitialAdFailedToShow(SASInterstitialManager manager, Exception e);

        void onInterstitialAdShown(SASInterstitialManager manager);

        void onInterstitialAdDismissed(SASInterstitialManager manager);

        void onInterstitialAdVideoEvent(SASInterstitialManager manager, int event);

        void onInterstitialAdClicked(SASInterstitialManager manager);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private volatile InterstitialListener interstitialListener;

    public SASInterstitialManager(Context context, SASAdPlacement placement) {
    }

    public void setInterstitialListener(InterstitialListener listener) {
        interstitialListener = listener;
    }

    public void loadAd() {
        handler.post(() -> {
            InterstitialListener listener = interstitialListener;
            if (listener != null) {
                listener.onInterstitialAdLoaded(this, new SASAdElement());
            }
        });
    }

    public void show() {
        handler.post(() -> {
            InterstitialListener listener = interstitialListener;
            if (listener != null) {
                listener.onInterstitialAdShown(this);
            }
            // Read again: the shown callback may have detached the listener.
            listener = interstitialListener;
            if (listener != null) {
                listener.onInterstitialAdDismissed(this);
            }
        });
    }

    /** Drops the pending deliveries of this manager. */
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
    }
}
