// Stand-in for Google Play Services location: the fused location provider. It does the work on the
// Android platform: last known locations come from android.location.LocationManager (reached
// through the client's context), and update requests are registered with LocationManager against
// the caller's PendingIntent. Under Robolectric, ShadowLocationManager therefore feeds it.
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.List;

public class FusedLocationProviderApi {

    private static final String TAG = "FusedLocationProvider";

    FusedLocationProviderApi() {
    }

    /**
     * The most recent of the last known locations of the enabled providers, or null when none of
     * them has one (or the app may not read them).
     */
    public Location getLastLocation(GoogleApiClient client) {
        LocationManager locationManager = locationManager(client);
        if (locationManager == null) {
            return null;
        }
        Location best = null;
        for (String provider : locationManager.getProviders(true)) {
            Location location;
            try {
                location = locationManager.getLastKnownLocation(provider);
            } catch (SecurityException | IllegalArgumentException e) {
                continue;
            }
            if (location == null) {
                continue;
            }
            if (best == null || location.getTime() > best.getTime()
                    || (location.getTime() == best.getTime() && isMoreAccurate(location, best))) {
                best = location;
            }
        }
        return best;
    }

    /**
     * Asks for updates delivered through the PendingIntent. A one-shot request is answered at once
     * with the last known location, sent through the PendingIntent under
     * {@link LocationClient#KEY_LOCATION_CHANGED}; without one, a single platform update is
     * requested. Other requests are registered with the platform LocationManager
     * (requestLocationUpdates with the request's interval and smallest displacement), which sends
     * each fix under LocationManager.KEY_LOCATION_CHANGED.
     */
    public void requestLocationUpdates(GoogleApiClient client, LocationRequest request, PendingIntent callbackIntent) {
        if (request == null || callbackIntent == null) {
            throw new NullPointerException("request and callbackIntent are required");
        }
        LocationManager locationManager = locationManager(client);
        if (locationManager == null) {
            return;
        }

        if (request.getNumUpdates() == 1) {
            Location last = getLastLocation(client);
            if (last != null) {
                sendLocation(client.getContext(), callbackIntent, last);
                return;
            }
        }

        String provider = chooseProvider(locationManager, request.getPriority());
        if (provider == null) {
            Log.w(TAG, "no location provider enabled, request dropped");
            return;
        }
        try {
            if (request.getNumUpdates() == 1) {
                locationManager.requestSingleUpdate(provider, callbackIntent);
            } else {
                // A numUpdates above 1 is not enforced in this stub: updates keep coming until
                // removeLocationUpdates, while the real provider stops after that many.
                locationManager.requestLocationUpdates(provider, request.getInterval(),
                        request.getSmallestDisplacement(), callbackIntent);
            }
        } catch (SecurityException | IllegalArgumentException e) {
            Log.w(TAG, "location request refused: " + e.getMessage());
        }
    }

    /** Stops the updates registered for the PendingIntent. */
    public void removeLocationUpdates(GoogleApiClient client, PendingIntent callbackIntent) {
        if (callbackIntent == null) {
            throw new NullPointerException("callbackIntent");
        }
        LocationManager locationManager = locationManager(client);
        if (locationManager == null) {
            return;
        }
        try {
            locationManager.removeUpdates(callbackIntent);
        } catch (SecurityException | IllegalArgumentException e) {
            Log.w(TAG, "could not remove location updates: " + e.getMessage());
        }
    }

    /**
     * The client is never checked for being connected in this stub; the real fused provider
     * rejects calls on a client that is not connected with IllegalStateException.
     */
    private static LocationManager locationManager(GoogleApiClient client) {
        if (client == null) {
            throw new NullPointerException("client");
        }
        return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Low power goes to the network provider; otherwise GPS is preferred. Falls back to any
     * enabled provider, the passive one last.
     */
    private static String chooseProvider(LocationManager locationManager, int priority) {
        List<String> enabled = locationManager.getProviders(true);
        String[] order;
        if (priority == LocationRequest.PRIORITY_LOW_POWER) {
            order = new String[] {LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER};
        } else {
            order = new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};
        }
        for (String provider : order) {
            if (enabled.contains(provider)) {
                return provider;
            }
        }
        for (String provider : enabled) {
            if (!LocationManager.PASSIVE_PROVIDER.equals(provider)) {
                return provider;
            }
        }
        return enabled.contains(LocationManager.PASSIVE_PROVIDER) ? LocationManager.PASSIVE_PROVIDER : null;
    }

    private static boolean isMoreAccurate(Location candidate, Location current) {
        if (!candidate.hasAccuracy()) {
            return false;
        }
        return !current.hasAccuracy() || candidate.getAccuracy() < current.getAccuracy();
    }

    private static void sendLocation(Context context, PendingIntent callbackIntent, Location location) {
        Intent fillIn = new Intent();
        fillIn.putExtra(LocationClient.KEY_LOCATION_CHANGED, location);
        try {
            callbackIntent.send(context, 0, fillIn);
        } catch (PendingIntent.CanceledException e) {
            Log.w(TAG, "location PendingIntent was cancelled");
        }
    }
}
