// Stand-in for Google Play Services common: the availability check. In this stand-in the services
// are part of the build (see the location and messaging stand-ins), so they are always available.
package com.google.android.gms.common;

import android.content.Context;

public final class GooglePlayServicesUtil {

    private GooglePlayServicesUtil() {
    }

    /** Always {@link ConnectionResult#SUCCESS}: the stand-in services ship with the app. */
    public static int isGooglePlayServicesAvailable(Context context) {
        // The real check can report missing or outdated services.
        return ConnectionResult.SUCCESS;
    }
}
