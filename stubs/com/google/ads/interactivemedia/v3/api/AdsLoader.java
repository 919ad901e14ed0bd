// Stand-in for the IMA SDK's ads loader (video ad requests by ad tag URL). It stands in for the ad
// service too, and that service never fills: requestAds() tells the error listeners "no fill",
// posted on the main Looper. A test may hand in the next ad beforehand with
// setNextAdForTest(String mediaUrl); the next requestAds() then tells the loaded listeners that
// ad's media URL, also posted on the main Looper.
package com.google.ads.interactivemedia.v3.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class AdsLoader {

    public interface AdsLoadedListener {
        void onAdsLoaded(String adMediaUrl);
    }

    public interface AdErrorListener {
        void onAdError(String message);
    }

    private static String nextAdForTest;

    private final List<AdsLoadedListener> loadedListeners = new ArrayList<>();
    private final List<AdErrorListener> errorListeners = new ArrayList<>();

    public AdsLoader(Context context) {
    }

    public static synchronized void setNextAdForTest(String mediaUrl) {
        nextAdForTest = mediaUrl;
    }

    private static synchronized String takeNextAdForTest() {
        String ad = nextAdForTest;
        nextAdForTest = null;
        return ad;
    }

    public void addAdsLoadedListener(AdsLoadedListener listener) {
        loadedListeners.add(listener);
    }

    public void addAdErrorListener(AdErrorListener listener) {
        errorListeners.add(listener);
    }

    public void requestAds(String adTagUrl) {
        // The ad tag URL is ignored: the real loader fetches its ad response from that URL, but
        // here the answer depends only on setNextAdForTest.
        final String ad = takeNextAdForTest();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (ad != null) {
                    for (AdsLoadedListener listener : loadedListeners) {
                        listener.onAdsLoaded(ad);
                    }
                } else {
                    for (AdErrorListener listener : errorListeners) {
                        listener.onAdError("no fill");
                    }
                }
            }
        });
    }
}
