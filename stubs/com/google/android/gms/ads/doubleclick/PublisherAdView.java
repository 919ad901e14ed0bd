// Stand-in for Google Mobile Ads (publisher ads): the banner ad view, a FrameLayout. It stands in
// for the ad service too, and that service never fills: loadAd() tells the listener
// onAdFailedToLoad(ERROR_CODE_NO_FILL), posted on the main Looper. A test may hand in the next ad
// beforehand with setNextAdForTest(View); the next loadAd() then shows that view as the child and
// tells the listener onAdLoaded(), also posted on the main Looper.
package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;

public class PublisherAdView extends FrameLayout {

    private static View nextAdForTest;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AdSize[] adSizes;
    private String adUnitId;
    private AdListener adListener;
    private boolean paused;
    private boolean destroyed;

    public PublisherAdView(Context context) {
        super(context);
    }

    /**
     * For tests only: the ad the next loadAd() (of any view) is filled with. Product code must
     * never call this; without it the stand-in ad service never fills.
     */
    public static synchronized void setNextAdForTest(View ad) {
        nextAdForTest = ad;
    }

    private static synchronized View takeNextAdForTest() {
        View ad = nextAdForTest;
        nextAdForTest = null;
        return ad;
    }

    public void setAdSizes(AdSize... adSizes) {
        if (adSizes == null || adSizes.length == 0) {
            throw new IllegalArgumentException("at least one ad size is required");
        }
        this.adSizes = adSizes.clone();
    }

    public AdSize[] getAdSizes() {
        return adSizes == null ? null : adSizes.clone();
    }

    public void setAdUnitId(String adUnitId) {
        // Setting it again is allowed here, while the real view throws IllegalStateException once
        // an ad unit id is set.
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    /**
     * Asks the ad service for an ad. The answer comes later on the main Looper: a test ad handed
     * in with setNextAdForTest, or else no fill. Does nothing once destroyed.
     */
    public void loadAd(PublisherAdRequest request) {
        if (request == null) {
            throw new NullPointerException("request");
        }
        if (destroyed) {
            return;
        }
        if (adUnitId == null || adSizes == null) {
            throw new IllegalStateException("setAdSizes and setAdUnitId must be called before loadAd");
        }
        final View ad = takeNextAdForTest();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                if (ad != null) {
                    ViewGroup oldParent = (ViewGroup) ad.getParent();
                    if (oldParent != null) {
                        oldParent.removeView(ad);
                    }
                    removeAllViews();
                    addView(ad);
                    if (adListener != null) {
                        adListener.onAdLoaded();
                    }
                } else if (adListener != null) {
                    adListener.onAdFailedToLoad(PublisherAdRequest.ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    public void pause() {
        // Only a flag here; the real view also stops ad refresh, and loadAd still works while
        // paused.
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public boolean isPaused() {
        return paused;
    }

    /** Drops any pending answer; the view loads nothing more. */
    public void destroy() {
        destroyed = true;
        mainHandler.removeCallbacksAndMessages(null);
    }

    public boolean isDestroyed() {
        return destroyed;
    }
}
