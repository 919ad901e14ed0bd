/*
 * Finds the device's approximate location through the network provider and resolves it into a
 * LocationModel. The callback version works asynchronously: it uses the last known fix or waits
 * for one update, then runs a follow-me search and marks the first match as follow-me. The
 * blocking version uses the last known fix and falls back to LocationRepository's default location
 * whenever a step gives nothing. getAddress is a separate static helper that geocodes the last
 * known fix.
 */
package com.rensavel.WeatherEyeAndroid.tv.core.service;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.rensavel.WeatherEyeAndroid.core.model.LocationModel;
import com.rensavel.WeatherEyeAndroid.core.model.SearchResult;
import com.rensavel.WeatherEyeAndroid.core.service.ServiceCallback;
import com.rensavel.WeatherEyeAndroid.core.service.ServiceError;
import com.rensavel.WeatherEyeAndroid.core.utilities.StringUtil;
import com.rensavel.WeatherEyeAndroid.tv.core.application.TvApplication;
import com.rensavel.WeatherEyeAndroid.tv.core.repository.LocationRepository;

import java.io.IOException;
import java.util.List;

public class LocationService implements LocationListener, ServiceCallback<SearchResult> {
    /**
     * Holds the callback of the most recent asynchronous request; a new call replaces it, so an
     * earlier caller gets no answer.
     */
    private LocationServiceCallback locationServiceCallback;
    private LocationManager locationManager;
    private TvApplication application;

    public LocationService(TvApplication application){
        this.application = application;
        locationManager = (LocationManager) application.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Must be given a non-null callback, since the disabled-provider path calls it directly.
     */
    public void getFollowMeLocation(LocationServiceCallback callback){
        locationServiceCallback = callback;

        // A disabled network provider fails at once, with no fallback location.
        if (!locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            locationServiceCallback.onError();
        } else {
            // A cached fix skips waiting and goes straight to the search, on the calling thread.
            Location location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if(location !=  null){
                onLocationChanged(location);
            } else {
                // A null Looper makes Android deliver the update on the calling thread's Looper,
                // so this must be called from a thread that has one, such as the main thread.
                locationManager.requestSingleUpdate(LocationManager.NETWORK_PROVIDER, this, null);
            }
        }
    }

    /**
     * Throws IOException when the geocoder fails; only the single nearest address is requested and
     * returned.
     */
    public static Address getAddress(Context context) throws IOException {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        Geocoder geocoder = new Geocoder(context);
        List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
        return addresses.get(0);
    }

    /**
     * Never returns null: each failing step ends in LocationRepository.getDefaultLocation, which
     * yields either the first cached location or the backup city.
     */
    public LocationModel getFollowMeLocation() {
        LocationModel currentLocation;
        if(!locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)){
            currentLocation = LocationRepository.getDefaultLocation();
        } else {
            Location androidLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if(androidLocation != null) {
                currentLocation = application.getLocationSearchService().getCurrentLocation(androidLocation.getLatitude(), androidLocation.getLongitude());
                // A result without a name is treated as no result.
                if (currentLocation == null || !StringUtil.isNotNullOrEmpty(currentLocation.getName())) {
                    currentLocation = LocationRepository.getDefaultLocation();
                }
            } else {
                currentLocation = LocationRepository.getDefaultLocation();
            }
        }
        return currentLocation;
    }

    /**
     * Also called directly for a cached fix; the trailing true is passed through to
     * getFollowMeSearch, which reports back to onResponse or onError.
     */
    @Override
    public void onLocationChanged(Location location) {
        application.getLocationSearchService().getFollowMeSearch(location.getLatitude(),
            location.getLongitude(),
            this, true);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    /**
     * Only the first location of the first group is delivered, flagged as follow-me; an empty or
     * null result produces no callback at all.
     */
    @Override
    public void onResponse(SearchResult result) {
        if(locationServiceCallback !=  null) {
            List<List<LocationModel>> locations = result != null ? result.getLocations() : null;
            int count = locations != null ? locations.size() : 0;
            if (count > 0) {
                List<LocationModel> locationList = locations.get(0);
                int locationListCount = locationList != null ? locationList.size() : 0;
                if (locationListCount > 0) {
                    LocationModel location = locationList.get(0);
                    location.setFollowMe(true);
                    locationServiceCallback.onResponse(location);
                }
            }
        }
    }

    /**
     * The error details are dropped; the caller only learns that the lookup failed.
     */
    @Override
    public void onError(ServiceError error) {
        if(locationServiceCallback != null) {
            locationServiceCallback.onError();
        }
    }

    /**
     * onError carries no details, and onResponse always receives a location with its follow-me
     * flag set.
     */
    public interface LocationServiceCallback {
        void onResponse(LocationModel location);
        void onError();
    }
}
