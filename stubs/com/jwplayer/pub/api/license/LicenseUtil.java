// Stand-in for JW Player (Android SDK): a player device that keeps its state, position, duration
// and the ID3 metadata it is handed, tells its listeners, and draws nothing.
// No licence key is made up: the player plays without one here.
package com.jwplayer.pub.api.license;

import android.content.Context;

public class LicenseUtil {
    private static String licenseKey;

    public void setLicenseKey(Context context, String key) {
        licenseKey = key;
    }

    public static String getLicenseKey() {
        return licenseKey;
    }
}
