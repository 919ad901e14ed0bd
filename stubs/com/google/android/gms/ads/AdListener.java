// Stand-in for Google Mobile Ads: the listener an ad view tells about its ad. Callers extend it and
// override what they need; every method does nothing here.
package com.google.android.gms.ads;

public abstract class AdListener {

    /** An ad was received and is shown in the view. */
    public void onAdLoaded() {
    }

    /** No ad could be loaded; the code says why (3: the ad service had no ad to fill the slot). */
    public void onAdFailedToLoad(int errorCode) {
    }

    /** No ad could be loaded; the error says why. */
    public void onAdFailedToLoad(LoadAdError error) {
    }

    /** The user opened the ad. */
    public void onAdOpened() {
    }
}
