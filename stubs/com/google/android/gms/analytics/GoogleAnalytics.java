// Stand-in for Google Analytics (Play Services analytics): keeps the hits a tracker is given and
// sends nothing.
package com.google.android.gms.analytics;

import android.content.Context;

public final class GoogleAnalytics {
    private static GoogleAnalytics instance;

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    /** A tracker configured by an XML resource (its id is kept). */
    public Tracker newTracker(int configResId) {
        // Unlike the real SDK, the configuration resource is never read.
        return new Tracker(configResId);
    }
}
