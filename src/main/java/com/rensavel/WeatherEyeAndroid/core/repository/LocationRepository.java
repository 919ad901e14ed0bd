/*
 * Keeps the user's saved locations in app shared preferences as two JSON strings: an ordered list
 * of search codes, which sets the display order, and a list of LocationModel objects kept in the
 * order they were added. Every public method reads both lists afresh, edits them in memory and
 * writes them back with putString before a commit on the editor, so nothing is cached between
 * calls. Search codes link the two lists and are matched ignoring case, except in removeLocation's
 * code removal and in getIndexBySearchCode, which use exact string equality. getLocations joins
 * the two lists, so callers see models in the order that updateLocationIndex sets.
 */
package com.rensavel.WeatherEyeAndroid.core.repository;

import com.fasterxml.jackson.core.type.TypeReference;
import com.rensavel.WeatherEyeAndroid.core.RensavelApplication;
import com.rensavel.WeatherEyeAndroid.core.common.JsonUtils;
import com.rensavel.WeatherEyeAndroid.core.model.LocationModel;
import com.rensavel.WeatherEyeAndroid.core.model.UserSettingModel;

import java.util.ArrayList;
import java.util.List;

public class LocationRepository implements ILocationRepository {

    /**
     * Preference key for the JSON array of search codes; the order of this array is the order the
     * user sees.
     */
    protected static final String LOCATIONS_SEARCHCODE_KEY = "LocationsSearchCode";
    /**
     * Preference key for the JSON array of full LocationModel objects, kept in the order they were
     * added.
     */
    protected static final String LOCATIONS_KEY = "Locations";

    private final RensavelApplication context;
    private final AppSharedPreferences appSharedPreferences;

    public LocationRepository(RensavelApplication context) {
        this.context = context;
        this.appSharedPreferences = new AppSharedPreferences(this.context);
    }

    /**
     * @return List of sorted location
     */
    @Override
    public List<LocationModel> getLocations() {
        // Walks the codes in stored order and takes the first model whose search code matches each
        // one, so a code with no model is skipped and a model with no code is left out. For codes
        // [B, A] and models [A, B], the result is [B, A].
        List<LocationModel> locations = new ArrayList<LocationModel>();
        List<String> locationCodes = getLocationCodes();
        List<LocationModel> locationModels = getLocationModels();

        for (String locationCode : locationCodes) {
            for (LocationModel locationModel : locationModels) {
                if (locationModel.getSearchcode().equalsIgnoreCase(locationCode)) {
                    locations.add(locationModel);
                    break;
                }
            }
        }

        return locations;
    }

    @Override
    public List<LocationModel> getUnsortedLocations() {
        // Returns models in the order they were added, without the join against the code list.
        return getLocationModels();
    }

    @Override
    public void addLocation(LocationModel location) {
        // Null or empty search codes are ignored, since the code is the key that ties both lists
        // together.
        if (location == null || location.getSearchcode() == null || location.getSearchcode().length() < 1)
            return;

        /** When adding a new location, the location units are set to user default
         * Do not reset unit when updating the location
         */
        UserSettingModel userSettings = context.getUserSettingRepository().getUserSetting();
        // Units are filled in before the duplicate check, so the caller's object gets the user's
        // defaults even when it is not stored. Units that are already set are kept.
        if (userSettings != null) {
            if (location.getPreferredTempUnit() == null) {
                location.setPreferredTempUnit(userSettings.getTemperatureUnit());
            }

            if (location.getPreferredSystemUnit() == null) {
                location.setPreferredSystemUnit(userSettings.getSystemUnit());
            }
        }

        List<String> locationCodes = getLocationCodes();
        // A code already present, in any case, leaves both lists untouched, and the new object is
        // not merged into the stored one.
        if (!isLocationExists(locationCodes, location.getSearchcode())) {
            // New codes go to the end of the order, so a new location appears last in
            // getLocations.
            locationCodes.add(location.getSearchcode());
            String locationCodesString = JsonUtils.classToString(locationCodes);
            this.appSharedPreferences.getEditor().putString(LOCATIONS_SEARCHCODE_KEY, locationCodesString);

            List<LocationModel> locationModels = getLocationModels();
            locationModels.add(location);
            String locationModelsString = JsonUtils.classToString(locationModels);
            this.appSharedPreferences.getEditor().putString(LOCATIONS_KEY, locationModelsString);
            this.appSharedPreferences.getEditor().commit();
        }
    }

    @Override
    public void removeLocation(LocationModel location) {
        if (location == null) {
            return;
        }

        List<String> locationCodes = getLocationCodes();
        // List.remove matches the exact string, while the model below is found ignoring case.
        locationCodes.remove(location.getSearchcode());
        addLocationCodes(locationCodes);

        List<LocationModel> locationModels = getLocationModels();
        // Only the first model whose code matches is dropped.
        int locationCount = (locationModels != null ? locationModels.size() : 0);
        for (int i = 0; i < locationCount; i++) {
            if (locationModels.get(i).getSearchcode().equalsIgnoreCase(location.getSearchcode())) {
                locationModels.remove(i);
                break;
            }
        }
        // Both lists are staged on the editor before the single commit below.
        addLocationModels(locationModels);
        this.appSharedPreferences.getEditor().commit();
    }

    @Override
    public void updateLocation(LocationModel location) {
        if (location == null) {
            return;
        }

        List<String> locationCodes = getLocationCodes();
        // Unknown codes are ignored, so this never adds a location. Only the first matching model
        // is replaced, and the code order is not touched.
        if (isLocationExists(locationCodes, location.getSearchcode())) {
            List<LocationModel> locationModels = getLocationModels();
            int locationCount = (locationModels != null ? locationModels.size() : 0);
            for (int i = 0; i < locationCount; i++) {
                if (locationModels.get(i).getSearchcode().equalsIgnoreCase(location.getSearchcode())) {
                    locationModels.set(i, location);
                    break;
                }
            }
            addLocationModels(locationModels);
            this.appSharedPreferences.getEditor().commit();
        }
    }

    @Override
    public void updateLocations(List<LocationModel> locations) {
        if (locations == null || locations.isEmpty()) {
            return;
        }

        List<LocationModel> locationModels = getLocationModels();
        for (LocationModel location : locations) {

            // There is no break here: every stored model with a matching code is replaced. Input
            // locations with no stored match are dropped, and the code order is not touched.
            for (int index = 0; index < locationModels.size(); index++) {
                LocationModel locationModel = locationModels.get(index);
                if (location.getSearchcode().equalsIgnoreCase(locationModel.getSearchcode())) {
                    locationModels.set(index, location);
                }
            }
        }

        addLocationModels(locationModels);
        this.appSharedPreferences.getEditor().commit();
    }

    @Override
    public void updateLocationIndex(LocationModel location, int index) {

        List<String> locationCodes = getLocationCodes();

        // index is the target position in the code list and must lie in 0..size-1. An index out of
        // that range returns with no change.
        if (index < 0 || index >= locationCodes.size()) {
            return;
        }

        // Matching ignores case, as elsewhere. When the code is absent, from is -1 and nothing moves.
        int from = -1;
        for (int i = 0; i < locationCodes.size() && from < 0; i++) {
            if (locationCodes.get(i).equalsIgnoreCase(location.getSearchcode())) {
                from = i;
            }
        }
        int to = index;

        if (from < 0)
            return;

        if (from == to) //their is no changes in the item positions.
            return;

        // Moving down shifts the codes between from and to up by one place, then writes the moved
        // code at to. For [A, B, C, D] with A moved to 2, this gives [B, C, C, D] and then [B, C,
        // A, D].
        if (from < to) {
            String fromCopy = locationCodes.get(from);
            for (int i = from; i < to; i++) {
                locationCodes.set(i, locationCodes.get(i + 1));
            }
            locationCodes.set(to, fromCopy);
        } else {
            // Moving up shifts the codes between to and from down by one place. For [A, B, C, D]
            // with D moved to 1, this gives [A, B, B, C] and then [A, D, B, C].
            String fromCopy = locationCodes.get(from);
            for (int i = from; i > to; i--) {
                locationCodes.set(i, locationCodes.get(i - 1));
            }
            locationCodes.set(to, fromCopy);
        }

        // Only the code list is rewritten, because getLocations orders models by the codes and not
        // by their stored order.
        addLocationCodes(locationCodes);
        this.appSharedPreferences.getEditor().commit();
    }

    private List<String> getLocationCodes() {
        // A missing preference and an empty string both give a new empty ArrayList, so callers can
        // add to or remove from the result without a null check.
        String locationCodesString = this.appSharedPreferences.getSharedPreferences().getString(LOCATIONS_SEARCHCODE_KEY, "");
        List<String> locationCodes;

        if (locationCodesString == null || locationCodesString.length() < 1) {
            locationCodes = new ArrayList<String>();
        } else {
            locationCodes = JsonUtils.stringToClass(locationCodesString, new TypeReference<List<String>>() {
            });
        }
        return locationCodes;
    }

    private List<LocationModel> getLocationModels() {
        String locationModelsString = this.appSharedPreferences.getSharedPreferences().getString(LOCATIONS_KEY, "");
        List<LocationModel> locationModels;

        if (locationModelsString == null || locationModelsString.length() < 1) {
            locationModels = new ArrayList<LocationModel>();
        } else {
            locationModels = JsonUtils.stringToClass(locationModelsString, new TypeReference<List<LocationModel>>() {
            });
        }
        return locationModels;
    }

    /**
     * Stages the serialised codes on the editor without committing; the caller commits.
     */
    private void addLocationCodes(List<String> locationCodes) {
        String locationCodesString = JsonUtils.classToString(locationCodes);
        this.appSharedPreferences.getEditor().putString(LOCATIONS_SEARCHCODE_KEY, locationCodesString);
    }

    /**
     * Stages the serialised models on the editor without committing; the caller commits.
     */
    private void addLocationModels(List<LocationModel> locationModels) {
        String locationModelsString = JsonUtils.classToString(locationModels);
        this.appSharedPreferences.getEditor().putString(LOCATIONS_KEY, locationModelsString);
    }

    /**
     * Linear scan ignoring case that stops at the first match.
     */
    private boolean isLocationExists(List<String> locationCodes, String newLocationCode) {
        boolean isExisting = false;

        for (String locationCode : locationCodes) {
            if (locationCode.equalsIgnoreCase(newLocationCode)) {
                isExisting = true;
                break;
            }
        }

        return isExisting;
    }

    @Override
    public boolean hasLocation() {
        // Counts only locations that have both a code and a model, because it goes through the
        // joined list.
        List<LocationModel> locations = this.getLocations();
        return locations != null && !locations.isEmpty();
    }
    
    
    @Override
    public int getIndexBySearchCode(String searchCode) {
    	List<String> locationCodes = getLocationCodes();
    	// Exact, case-sensitive match, unlike the matching elsewhere in this class; returns -1
    	// when the code is absent.
    	return locationCodes.indexOf(searchCode);
    }

}
