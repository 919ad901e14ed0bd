// Stand-in for Google Mobile Ads (an ad service): no ad fills a request unless a test hands one in.
// A custom-format ad as a test hands it in: its format id, text and image assets; it counts the
// impressions and clicks it is told of.
package com.google.android.gms.ads.nativead;

import java.util.HashMap;
import java.util.Map;

public class NativeCustomFormatAd {

    public interface OnCustomFormatAdLoadedListener {
        void onCustomFormatAdLoaded(NativeCustomFormatAd ad);
    }

    public interface OnCustomClickListener {
        void onCustomClick(NativeCustomFormatAd ad, String assetName);
    }

    private final String customFormatId;
    private final Map<String, CharSequence> texts = new HashMap<>();
    private final Map<String, NativeAd.Image> images = new HashMap<>();
    private int impressions;
    private final Map<String, Integer> clicks = new HashMap<>();

    public NativeCustomFormatAd(String customFormatId) {
        this.customFormatId = customFormatId;
    }

    public NativeCustomFormatAd putText(String asset, CharSequence text) {
        texts.put(asset, text);
        return this;
    }

    public NativeCustomFormatAd putImage(String asset, NativeAd.Image image) {
        images.put(asset, image);
        return this;
    }

    public String getCustomFormatId() {
        return customFormatId;
    }

    public CharSequence getText(String asset) {
        return texts.get(asset);
    }

    public NativeAd.Image getImage(String asset) {
        return images.get(asset);
    }

    /**
     * Only counted in this stub; the real ad reports the impression to the ad server.
     */
    public void recordImpression() {
        impressions++;
    }

    /**
     * Only counted per asset in this stub; the real ad performs the click.
     */
    public void performClick(String asset) {
        clicks.merge(asset, 1, Integer::sum);
    }

    public int getImpressions() {
        return impressions;
    }

    public int getClicks(String asset) {
        return clicks.getOrDefault(asset, 0);
    }
}
