// Stand-in for Google Mobile Ads (publisher ads): an ad request, built with its network extras.
package com.google.android.gms.ads.doubleclick;

import com.google.android.gms.ads.mediation.NetworkExtras;

import java.util.LinkedHashMap;
import java.util.Map;

public final class PublisherAdRequest {

    /** Error code given to AdListener.onAdFailedToLoad when the ad service has no ad for the slot. */
    public static final int ERROR_CODE_NO_FILL = 3;

    public static final class Builder {
        private final Map<Class<? extends NetworkExtras>, NetworkExtras> networkExtras =
                new LinkedHashMap<Class<? extends NetworkExtras>, NetworkExtras>();

        public Builder() {
        }

        /** Adds extras for one network; a second set of the same kind replaces the first. */
        public Builder addNetworkExtras(NetworkExtras extras) {
            if (extras == null) {
                throw new NullPointerException("extras");
            }
            networkExtras.put(extras.getClass(), extras);
            return this;
        }

        public PublisherAdRequest build() {
            return new PublisherAdRequest(new LinkedHashMap<Class<? extends NetworkExtras>, NetworkExtras>(networkExtras));
        }
    }

    private final Map<Class<? extends NetworkExtras>, NetworkExtras> networkExtras;

    private PublisherAdRequest(Map<Class<? extends NetworkExtras>, NetworkExtras> networkExtras) {
        this.networkExtras = networkExtras;
    }

    /** The extras of the given kind added to this request, or null. */
    public <T extends NetworkExtras> T getNetworkExtras(Class<T> type) {
        return type.cast(networkExtras.get(type));
    }
}
