// Stand-in for Google Play Services location: the entry point naming the location API and its
// fused provider, which in this stand-in is backed by the platform android.location.LocationManager.
package com.google.android.gms.location;

import com.google.android.gms.common.api.Api;

public final class LocationServices {

    /** Passed to GoogleApiClient.Builder.addApi to ask for location. */
    public static final Api API = new Api("LocationServices.API");

    /** The fused location provider. */
    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi();

    private LocationServices() {
    }
}
