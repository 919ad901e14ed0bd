/*
 * Pairs a profile version number with a list of per-location profile entries. Having no Jackson
 * annotations, any JSON binding uses the bean names profileVersion and locationsProfile taken from
 * the getters and setters.
 */
package com.rensavel.WeatherEyeAndroid.core.model;

import java.util.List;

public class LocationsProfileModel {

    int profileVersion;

    List<LocationProfileModel> locationsProfile;

    public List<LocationProfileModel> getLocationsProfile() {
        return locationsProfile;
    }

    public void setLocationsProfile(List<LocationProfileModel> locationsProfile) {
        this.locationsProfile = locationsProfile;
    }

    public int getProfileVersion() {
        return profileVersion;
    }

    public void setProfileVersion(int profileVersion) {
        this.profileVersion = profileVersion;
    }
}
