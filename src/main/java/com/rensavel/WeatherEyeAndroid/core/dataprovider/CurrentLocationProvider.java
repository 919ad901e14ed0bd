/*
 * Builds a package describing the current location from the "Location" metadata entry. It adds
 * codes taken from the location model, counts from the location repository, and point-cast counts
 * split by country, which include the follow-me location. getData always invokes the callback,
 * with an empty package when no location is given. Each value is a string, and missing or
 * malformed inputs map to "".
 */
package com.rensavel.WeatherEyeAndroid.core.dataprovider;

import com.rensavel.WeatherEyeAndroid.core.RensavelApplication;
import com.rensavel.WeatherEyeAndroid.core.model.LocationModel;
import com.rensavel.WeatherEyeAndroid.core.repository.ILocationRepository;
import com.rensavel.WeatherEyeAndroid.core.utilities.ObjectUtil;
import com.rensavel.WeatherEyeAndroid.core.utilities.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CurrentLocationProvider extends PackageDataProvider {
    /**
     * Matches an uppercase pattern: a letter from a restricted set, a digit, a letter, optional
     * whitespace, then digit, letter and digit. For example, "A1B 2C3" matches and "a1b 2c3" does
     * not.
     */
    private static final String postalCodeRegex = "(^[ABCEGHJKLMNPRSTVXY]{1}\\d{1}[A-Z]{1}\\s?\\d{1}[A-Z]{1}\\d{1}$)";
    private RensavelApplication context;
    private ILocationRepository repository;

    public CurrentLocationProvider(RensavelApplication application, ILocationRepository repository) {
        super();

        this.context = application;
        this.repository = repository;
    }

    @Override
    public void getData(Map<String, Object> metadata, DataProviderCallback<PackageData> callback) {
        LocationModel location = getLocation(metadata);
        PackageData packageData = new PackageData(dataName);
        if (location != null) {
            // State and ProvCode both receive the province code, and each point-cast count queries
            // the follow-me location and the repository separately.
            packageData.put("PlaceCode", location.getPlaceCode())
                    .put("PostalCode", location.getPostalCode())
                    .put("ShortPostalCode", getShortPostalCode(location.getPostalCode()))
                    .put("ProvCode", location.getProvCode())
                    .put("State", location.getProvCode())
                    .put("CountryCode", location.getCountryCode())
                    .put("AdLocationName", location.getAdLocationName())
                    .put("AdCountryCode", getAdCountry(location.getAdCountryProv()))
                    .put("AdProvCode", getAdProvince(location.getAdCountryProv()))
                    .put("LocationCount", getLocationCount())
                    .put("CndPointCastCount", getCndPointCastLocationsCount())
                    .put("UsPointCastCount", getUsPointCastLocationsCount())
                    .put("IsPointCast", isLocationPointCast(location))
                    .put("SubChannel", getSubChannel(metadata, location));
        }
        callback.onDataReady(dataName, packageData);
    }

    private String isLocationPointCast(LocationModel location) {
        return location.isPointcast() ? "Yes" : "No";
    }


    private LocationModel getLocation(Map<String, Object> metadata) {
        if (metadata.containsKey("Location")) {
            return ObjectUtil.as(LocationModel.class, metadata.get("Location"));
        }
        return null;
    }

    private String getLocationCount() {
        List<LocationModel> locations = repository.getLocations();
        // A null repository list yields "" rather than "0".
        return locations != null ? String.valueOf(locations.size()) : "";
    }

    /**
     * Returns the first three characters only for a matching code: "A1B 2C3" gives "A1B", while
     * "90210" or null gives "".
     */
    private String getShortPostalCode(String postalCode) {
        if (postalCode != null && postalCode.matches(postalCodeRegex)) {
            return postalCode.substring(0, 3);
        } else {
            return "";
        }
    }

    private String getCndPointCastLocationsCount() {
        List<LocationModel> cdnPointCastLocations = getPointCastLocations("CA");
        return String.valueOf(cdnPointCastLocations.size());
    }

    private String getUsPointCastLocationsCount() {
        List<LocationModel> usPointCastLocations = getPointCastLocations("US");
        return String.valueOf(usPointCastLocations.size());
    }

    /**
     * Collects point-cast locations whose country code equals the argument, ignoring case. The
     * follow-me location is added first, then matching saved locations in repository order.
     */
    private List<LocationModel> getPointCastLocations(String country) {
        List<LocationModel> pointCastLocations = new ArrayList<LocationModel>();

        LocationModel followMeLocation = context.getFollowMeManager().getFollowMeLocation(null).getLocationModel();

        if (followMeLocation != null && followMeLocation.isPointcast() && country.equalsIgnoreCase(followMeLocation.getCountryCode())) {
            pointCastLocations.add(followMeLocation);
        }

        // Like getLocationCount, a null list is treated as having no saved locations.
        List<LocationModel> manualLocations = repository.getLocations();

        for (LocationModel manualLocation: manualLocations != null ? manualLocations : new ArrayList<LocationModel>()) {
            if (manualLocation.isPointcast() && country.equalsIgnoreCase(manualLocation.getCountryCode())) {
                pointCastLocations.add(manualLocation);
            }
        }

        return pointCastLocations;
    }

    /**
     * Returns the place code only when the "Channel" entry is "Weather", ignoring case; any other
     * or missing channel gives "".
     */
    private String getSubChannel(Map<String, Object> metadata, LocationModel location) {
        if (metadata.containsKey("Channel")) {
            String channel = ObjectUtil.as(String.class, metadata.get("Channel"));
            if (StringUtil.isNotNullOrEmpty(channel) && channel.equalsIgnoreCase("Weather")) {
                return location.getPlaceCode();
            }
        }
        return "";
    }

    /**
     * Splits on a literal dot and takes the first part: "CA.ON" gives "CA", and ".ON" gives "".
     */
    private String getAdCountry(String adCountryProv) {
        if (adCountryProv != null) {
            String[] adCountry = adCountryProv.split("\\.");
            if (adCountry!= null && adCountry.length > 0) {
                return adCountry[0];
            }
        }
        return "";
    }

    /**
     * Takes the second dot-separated part: "CA.ON" gives "ON". "CA" and "CA." give "" because
     * split drops trailing empty parts.
     */
    private String getAdProvince(String adCountryProv) {
        if (adCountryProv != null) {
            String[] adProvince = adCountryProv.split("\\.");
            if (adProvince!= null && adProvince.length > 1) {
                return adProvince[1];
            }
        }
        return "";
    }
}
