/*
 * Keeps a static, process-wide cache of saved locations in front of an ILocationRepository store
 * and tracks which location is currently selected. configure must run first, since it sets the
 * store and loads the list; every other method reads that list. Adds and removes write to both the
 * cache and the store, while a follow-me location lives only in the cache at index 0. Location
 * identity throughout is a case-insensitive searchcode comparison.
 */
package com.rensavel.WeatherEyeAndroid.tv.core.repository;

import android.util.Log;

import com.rensavel.WeatherEyeAndroid.core.model.LocationModel;
import com.rensavel.WeatherEyeAndroid.core.model.LocationType;
import com.rensavel.WeatherEyeAndroid.core.repository.ILocationRepository;

import java.util.ArrayList;
import java.util.List;

public class LocationRepository {

    /**
     * The backing store; it is public and static, so any caller can read or replace it after
     * configure.
     */
    public static ILocationRepository locationRepository;
    /**
     * Cached list in display order; the follow-me entry, when present, sits at index 0.
     */
    private static List<LocationModel> locations;
    /**
     * Selected location; null means none is chosen, and getLocation then falls back to the
     * default.
     */
    private static LocationModel currentLocation;

    /**
     * Loads the cache right after storing the repository, so calling it again reloads the list
     * from the new store and drops any follow-me entry only held in memory.
     */
    public static void configure(ILocationRepository locationRepository) {
        LocationRepository.locationRepository = locationRepository;
        initializeCache();
    }

    /**
     * Follow-me locations are skipped, so only saved locations move. Example: with a follow-me
     * entry first, moving to cache index 3 stores index 2.
     */
    public static void updateLocationIndex(int index, LocationModel location) {
        if (!location.isFollowMe()) {
            // The store holds no follow-me entry, so its index is one less when the cache has one.
            int followMe = !locations.isEmpty() && locations.get(0).isFollowMe() ? 1 : 0;
            locationRepository.updateLocationIndex(location, index - followMe);
            // The cache is reordered by removing and reinserting the object, so the given index is
            // its final position in the cache.
            locations.remove(location);
            locations.add(index, location);
        }
    }

    /**
     * The default is resolved lazily and remembered, so later changes to the list do not change an
     * already chosen current location.
     */
    public static LocationModel getLocation() {
        if (currentLocation == null)
            currentLocation = getDefaultLocation();
        return currentLocation;
    }

    public static void setLocation(LocationModel location) {
        currentLocation = location;
    }

    /**
     * A duplicate by searchcode is not added to the cache again, yet it is still passed to the
     * store and made current.
     */
    public static void addLocation(LocationModel location) {
        addLocationToCache(location);
        locationRepository.addLocation(location);
        currentLocation = location;
    }

    /**
     * Follow-me locations cannot be removed this way; for others every cache entry with a matching
     * searchcode is dropped.
     */
    public static void removeLocation(LocationModel location) {
        if (!location.isFollowMe()) {
            removeLocationFromCache(location);
            locationRepository.removeLocation(location);
            // Clearing the selection here makes the next getLocation pick the default again
            // instead of returning the removed location.
            if (currentLocation != null && location.getSearchcode().equalsIgnoreCase(currentLocation.getSearchcode())) {
                currentLocation = null;
            }
        }
    }

    /**
     * Inserted at the front so the follow-me entry leads the list; nothing is inserted if any
     * entry already has the same searchcode.
     */
    public static void addFollowMeLocation(LocationModel location) {
        Log.i("LocationRepoTest", "addFollowMeLocation: " + location.getName());
        if (!isDuplicateLocation(location)) {
            locations.add(0, location);
        }
    }

    /**
     * Returns the cache list itself, so changes made by the caller alter the cache directly.
     */
    public static List<LocationModel> getLocations() {
        return locations;
    }

    private static void removeLocationFromCache(LocationModel location) {
        // Matches are collected first and removed afterwards, because removing inside the for-each
        // loop would throw ConcurrentModificationException.
        List<LocationModel> removeLocations = new ArrayList<>();
        for (LocationModel searchcode : locations) {
            if (searchcode.getSearchcode().equalsIgnoreCase(location.getSearchcode())) {
                removeLocations.add(searchcode);
            }
        }

        for (LocationModel searchCode : removeLocations) {
            locations.remove(searchCode);
        }
    }

    private static void addLocationToCache(LocationModel location) {
        if (!isDuplicateLocation(location)) {
            locations.add(location);
        }
    }

    /**
     * Compares searchcodes ignoring case; an entry with a null searchcode makes this throw a
     * NullPointerException.
     */
    private static boolean isDuplicateLocation(LocationModel location) {
        for (LocationModel searchcode : locations) {
            if (searchcode.getSearchcode().equalsIgnoreCase(location.getSearchcode())) {
                return true;
            }
        }
        return false;
    }

    /**
     * A null result from the store becomes an empty list, so later calls can rely on the cache
     * being non-null.
     */
    private static void initializeCache() {
        locations = locationRepository.getLocations();
        if (locations == null) {
            locations = new ArrayList<LocationModel>();
        }
    }

    /**
     * Returns the first cached entry, which is the follow-me location when one was added, or a
     * freshly built backup location when the cache is empty.
     */
    public static LocationModel getDefaultLocation() {
        return locations.isEmpty() ? getBackupLocation() : locations.get(0);
    }

    /**
     * Each call builds a new object, so callers get independent copies of the fixed fallback city.
     */
    public static LocationModel getBackupLocation() {
        LocationModel location = new LocationModel();
        location.setSearchcode("USCA0987__");
        location.setDataCode("USCA0987");
        location.setPlaceCode("USCA0987");
        location.setType(LocationType.City);
        location.setName("San Francisco");
        location.setProvName("California");
        location.setProvCode("CA");
        location.setCountryName("United States");
        location.setCountryCode("US");
        location.setCountryDisplayCode("US");
        location.setLatitude(37.766121);
        location.setLongitude(-122.444689);

        return location;
    }
}
