// Stand-in for Google Mobile Ads (an ad service): no ad fills a request unless a test hands one in.
package com.google.android.gms.ads.admanager;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Request holding a publisher-provided id and ordered targeting pairs; getCustomTargeting returns
 * an unmodifiable Map here, where the SDK returns a Bundle.
 */
public class AdManagerAdRequest {
    private final String publisherProvidedId;
    private final Map<String, String> customTargeting;

    private AdManagerAdRequest(String publisherProvidedId, Map<String, String> customTargeting) {
        this.publisherProvidedId = publisherProvidedId;
        this.customTargeting = Collections.unmodifiableMap(new LinkedHashMap<>(customTargeting));
    }

    public String getPublisherProvidedId() {
        return publisherProvidedId;
    }

    public Map<String, String> getCustomTargeting() {
        return customTargeting;
    }

    public static class Builder {
        private String publisherProvidedId;
        private final Map<String, String> customTargeting = new LinkedHashMap<>();

        public Builder setPublisherProvidedId(String id) {
            publisherProvidedId = id;
            return this;
        }

        public Builder addCustomTargeting(String key, String value) {
            customTargeting.put(key, value);
            return this;
        }

        public AdManagerAdRequest build() {
            return new AdManagerAdRequest(publisherProvidedId, customTargeting);
        }
    }
}
