// Stand-in for Google Mobile Ads (an ad service): no ad fills a request unless a test hands one in.
// A request is answered with "no fill" unless a test has handed in an ad of a format the loader
// asked for (AdLoader.handAd); that ad then goes to the format's listener.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeCustomFormatAd;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.Map;

public class AdLoader {
    private static final Deque<NativeCustomFormatAd> handedAds = new ArrayDeque<>();

    /** A test's own call: the next request of the ad's format is filled with it. */
    public static void handAd(NativeCustomFormatAd ad) {
        handedAds.add(ad);
    }

    private final String adUnitId;
    private final Map<String, NativeCustomFormatAd.OnCustomFormatAdLoadedListener> customFormats;
    private final AdListener adListener;
    private AdManagerAdRequest lastRequest;

    private AdLoader(Builder b) {
        adUnitId = b.adUnitId;
        customFormats = b.customFormats;
        adListener = b.adListener;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public AdManagerAdRequest getLastRequest() {
        return lastRequest;
    }

    public void loadAd(AdManagerAdRequest request) {
        lastRequest = request;
        for (NativeCustomFormatAd ad : handedAds) {
            NativeCustomFormatAd.OnCustomFormatAdLoadedListener l = customFormats.get(ad.getCustomFormatId());
            if (l != null) {
                handedAds.remove(ad);
                // The real loader answers later on the main thread; this stub calls the listener
                // before loadAd returns.
                l.onCustomFormatAdLoaded(ad);
                return;
            }
        }
        if (adListener != null) {
            adListener.onAdFailedToLoad(new LoadAdError(LoadAdError.ERROR_CODE_NO_FILL, "No fill."));
        }
    }

    public static class Builder {
        private final String adUnitId;
        private final Map<String, NativeCustomFormatAd.OnCustomFormatAdLoadedListener> customFormats = new LinkedHashMap<>();
        private AdListener adListener;

        public Builder(Context context, String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder forCustomFormatAd(String formatId, NativeCustomFormatAd.OnCustomFormatAdLoadedListener loaded,
                                         NativeCustomFormatAd.OnCustomClickListener clicked) {
            // The click listener is dropped, so a click on an ad reaches no one here.
            customFormats.put(formatId, loaded);
            return this;
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener loaded) {
            // The native-ad listener is dropped, so a native ad request can only end in no fill
            // here.
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
