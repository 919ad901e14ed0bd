/*
 * Tracks the device position through the Google Play services fused location provider, using a
 * short-lived GoogleApiClient for each batch of requests. Public calls record what is wanted under
 * lock, either an action for background updates or a flag for one location, and then call
 * manageClient, which connects a client only if none is already in progress. onConnected then
 * carries out the recorded work, disconnects, drops the client and clears the state, so calls made
 * before a connection completes are all served by that one connection. Background updates go to
 * BackgroundServices through a PendingIntent, and whether that PendingIntent exists is the only
 * record of whether they are on.
 */
package com.rensavel.WeatherEyeAndroid.core.repository;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.rensavel.WeatherEyeAndroid.core.manager.LogManager;
import com.rensavel.WeatherEyeAndroid.core.service.BackgroundServices;

public class PositionRepository implements IPositionRepository, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    private static final String LOG_TAG = "PositionRepository";

    /**
     * Application context taken in the constructor; it is used for system services and for
     * building PendingIntents.
     */
    private Context mContext;
    /**
     * Non-null only while a connection is in progress; onConnected and onConnectionFailed reset it
     * to null.
     */
    private GoogleApiClient mGoogleApiClient;
    private PositionRepositoryCallback mPositionRepositoryCallback;

    /**
     * Last location obtained by a completed connection; it stays null until a connection finds a
     * fix.
     */
    private Location mLastLocation;
    /**
     * Guards the client, the pending action and the location flag between public callers and the
     * connection callbacks.
     */
    private final Object lock = new Object();
    /**
     * Work to run in the next onConnected; it is reset to NoAction after each connection.
     */
    private RepositoryAction mCurrentAction = RepositoryAction.NoAction;
    private boolean mRequestLocation;

    public PositionRepository(Context context) {
        mContext = context.getApplicationContext();
        mPositionRepositoryCallback = null;
    }

    @Override
    public void setPositionRepositoryCallback(PositionRepositoryCallback positionRepositoryCallback) {
        mPositionRepositoryCallback = positionRepositoryCallback;
    }

    /**
     * Nothing to do here, because the client is created on demand and disconnected after each use.
     */
    public void connect() {
    }

    public void disconnect() {
    }

    /**
     * Always true, since no connection has to be opened before calling the other methods.
     */
    public boolean isConnected() {
        return true;
    }

    @Override
    public boolean isAvailable() {
        // Returns true only when Play services report SUCCESS and the network location provider is
        // enabled; if either is missing, the result is false.
        boolean available = true;
        boolean isNetworkProviderEnabled = false;

        LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager != null && locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            isNetworkProviderEnabled = true;
        }
        int resp = GooglePlayServicesUtil.isGooglePlayServicesAvailable(mContext);

        if ((resp != ConnectionResult.SUCCESS) || !isNetworkProviderEnabled) {
            available = false;
        }

        return available;
    }

    @Override
    public boolean requireManualUpdate() {
        return false;
    }

    @Override
    public boolean activateBackgroundUpdate() {
        boolean result = true;

        // Returns false only when location is unavailable. Activation itself happens later in
        // onConnected, so true does not mean updates are already running.
        if (!isAvailable()) {
            result = false;
        } else if (isBackgroundUpdateActivated()) {
            LogManager.getInstance().logDebug(LOG_TAG, "Background service already activated");
            // When updates are already active the action is left as it is, so the connection only
            // refreshes the last location and runs any action already pending.
            synchronized (lock) {
                manageClient();
            }
        } else {
            synchronized (lock) {
                mCurrentAction = RepositoryAction.Activate;
                manageClient();
            }
        }

        return result;
    }

    @Override
    public boolean deactivateBackgroundUpdate() {
        boolean deactivated;
        synchronized (lock) {
            if (isBackgroundUpdateActivated()) {
                mCurrentAction = RepositoryAction.Deactivate;
                manageClient();
                deactivated = true;
            } else {
                deactivated = false;
            }
        }

        return deactivated;
    }

    @Override
    public boolean isBackgroundUpdateActivated() {
        // FLAG_NO_CREATE returns null instead of creating the PendingIntent, so this is true
        // exactly while a matching intent with request code 1 exists. The cancel in the Deactivate
        // branch is what makes it false again.
        return (getPendingIntent(mContext) != null);
    }

    @Override
    public Location getCurrentLocation() {
        synchronized (lock) {
            mRequestLocation = true;
            manageClient();
        }
        // The connection completes later, so this returns the location cached by an earlier
        // connection, or null. The new fix arrives through the callback and the pending intent.
        return mLastLocation;
    }

    @Override
    public void resetBackgroundIntent() {
        synchronized (lock) {
            // A reset is scheduled only while background updates are on.
            if (isBackgroundUpdateActivated()) {
                mCurrentAction = RepositoryAction.Reset;
                manageClient();
            }
        }

    }

    private void manageClient() {
        // A client that is still connecting is reused, so the current action and flag are handled
        // by that pending connection.
        if (mGoogleApiClient == null) {
            mGoogleApiClient = new GoogleApiClient.Builder(mContext)
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .build();
            mGoogleApiClient.connect();
        }
    }

    private LocationRequest createLocationRequest(boolean oneUpdate) {
        LocationRequest locationRequest = LocationRequest.create();
        // Low-power priority with a 1000 metre minimum displacement. A one-shot request stops
        // after one update; otherwise it asks for an interval of 10 * 60 * 1000 = 600000 ms, which
        // is ten minutes.
        locationRequest.setPriority(LocationRequest.PRIORITY_LOW_POWER);
        locationRequest.setSmallestDisplacement(1000.f);

        if (oneUpdate) {
            locationRequest.setNumUpdates(1);
        } else {
            locationRequest.setInterval(10 * 60 * 1000);
        }

        return locationRequest;
    }

    private PendingIntent createPendingIntent(Context context) {
        Intent serviceIntent = new Intent(context, BackgroundServices.class);
        serviceIntent.setAction("ACTION_NEW_POSITION");
        // Flags of 0 return the existing matching PendingIntent if there is one, so the same
        // intent is used both to request and to remove updates.
        return PendingIntent.getService(context, 1, serviceIntent, 0);
    }

    private PendingIntent getPendingIntent(Context context) {
        Intent serviceIntent = new Intent(context, BackgroundServices.class);
        serviceIntent.setAction("ACTION_NEW_POSITION");
        // Uses the same intent action and request code as createPendingIntent, so the lookup finds
        // that PendingIntent.
        return PendingIntent.getService(context, 1, serviceIntent, PendingIntent.FLAG_NO_CREATE);
    }

    @Override
    public void onConnected(Bundle bundle) {

        synchronized (lock) {
            // The last known fix is passed to the callback and cached before any action runs.
            Location newLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
            if (newLocation != null && mPositionRepositoryCallback != null) {
                mPositionRepositoryCallback.onLocationChanged(newLocation);
            }

            if (newLocation != null) {
                mLastLocation = newLocation;
            }

            // backgroundActive starts from the current PendingIntent state and is then adjusted by
            // the action, so the one-shot check below sees the result.
            boolean backgroundActive = isBackgroundUpdateActivated();
            PendingIntent intent = createPendingIntent(mContext);

            if (mCurrentAction == RepositoryAction.Reset) {
                // Reset registers the periodic request again on the same intent.
                LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, intent);
                LocationRequest request = createLocationRequest(false);
                LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, request, intent);
            } else if (mCurrentAction == RepositoryAction.Activate) {
                LocationRequest request = createLocationRequest(false);
                LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, request, intent);
                backgroundActive = true;
            } else if (mCurrentAction == RepositoryAction.Deactivate) {
                LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, intent);
                // Cancelling makes getPendingIntent return null, which is how deactivation is
                // remembered.
                intent.cancel();
                backgroundActive = false;
            }

            // A single fix is requested only when periodic updates are not running, because those
            // already deliver positions to the same service.
            if (mRequestLocation && !backgroundActive) {
                LocationRequest request = createLocationRequest(true);
                LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, request, createPendingIntent(mContext));
            }

            // Clearing everything here means the next request needs a new connection.
            mGoogleApiClient.disconnect();
            mGoogleApiClient = null;
            mCurrentAction = RepositoryAction.NoAction;
            mRequestLocation = false;
        }
    }

    @Override
    public void onConnectionSuspended(int i) {
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        synchronized (lock) {
            // Dropping the client lets the next call start a new connection; the pending action
            // and flag are kept for that connection.
            mGoogleApiClient = null;
        }
    }

    /**
     * Pending background-update work for the next connection.
     */
    private enum RepositoryAction {
        NoAction,
        Activate,
        Deactivate,
        Reset
    }
}
