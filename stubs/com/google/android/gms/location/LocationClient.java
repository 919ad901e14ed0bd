// Stand-in for Google Play Services location: the older location client, of which callers use only
// the name of the Intent extra that carries a delivered Location.
package com.google.android.gms.location;

public final class LocationClient {

    /** Intent extra holding the android.location.Location sent through a PendingIntent. */
    public static final String KEY_LOCATION_CHANGED = "com.google.android.gms.location.LOCATION_CHANGED";

    private LocationClient() {
    }
}
