// Stand-in for Smart AdServer's banner view (a plain stand-in, not the SDK): a plain view whose
// loadAd delivers a blank placeholder ad to its listener on the main thread.
package com.smartadserver.android.library.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import com.smartadserver.android.library.model.SASAdElement;
import com.smartadserver.android.library.model.SASAdPlacement;

/**
 * loadAd ignores the placement and always posts a blank ad to the listener on the main thread,
 * unlike the SDK, which requests an ad from a server and can fail.
 */
public class SASBannerView extends SASAdView {

    public interface BannerListener {
        void onBannerAdLoaded(SASBannerView bannerView, SASAdElement adElement);

        void onBannerAdFailedToLoad(SASBannerView bannerView, Exception e);

        void onBannerAdClicked(SASBannerView bannerView);

        void onBannerAdCollapsed(SASBannerView bannerView);

        void onBannerAdExpanded(SASBannerView bannerView);

        void onBannerAdClosed(SASBannerView bannerView);

        void onBannerAdVideoEvent(SASBannerView bannerView, int event);

        void onBannerAdResized(SASBannerView bannerView);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private volatile BannerListener bannerListener;

    public SASBannerView(Context context) {
        super(context);
    }

    public SASBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBannerListener(BannerListener listener) {
        bannerListener = listener;
    }

    public void loadAd(SASAdPlacement placement) {
        handler.post(() -> {
            BannerListener listener = bannerListener;
            if (listener != null) {
                listener.onBannerAdLoaded(this, new SASAdElement());
            }
        });
    }
}
