/*
 * Holds one saved or searched location as read from and written to JSON by Jackson, with names,
 * administrative codes, coordinates and per-location unit preferences; JSON keys the class does
 * not know are ignored. Most members are plain bean properties. Two getters derive their value
 * instead of returning a field: getAdLocationName joins the ad location and country/province
 * parts, and getLocationType lets the follow-me and pointcast flags outrank the stored type. The
 * class is Serializable, so every field type it holds must also be serializable for Java
 * serialization to succeed.
 */
package com.rensavel.WeatherEyeAndroid.core.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.rensavel.WeatherEyeAndroid.core.setting.Temperature;
import com.rensavel.WeatherEyeAndroid.core.setting.Unit;
import com.rensavel.WeatherEyeAndroid.core.utilities.StringUtil;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LocationModel implements Serializable {

    @JsonProperty("Name")
    String name;

    @JsonProperty("AdLocation")
    String adLocation;

    @JsonProperty("AdCountryProv")
    String adCountryProv;

    /**
     * Read by getLocationType, where it outranks the stored type but gives way to isFollowMe.
     */
    @JsonProperty("IsPointCast")
    boolean isPointcast;

    /**
     * Checked first by getLocationType, so a follow-me location reports FollowMe even when it is
     * also a pointcast.
     */
    @JsonProperty("IsFollowMe")
    boolean isFollowMe;

    @JsonProperty("PostalCode")
    String postalCode;

    @JsonProperty("DataCode")
    String dataCode;

    @JsonProperty("PlaceCode")
    String placeCode;

    @JsonProperty("SearchCode")
    String searchcode;

    @JsonProperty("PostalCodePrizm")
    String prizmCode;

    @JsonProperty("ProvName")
    String provName;

    @JsonProperty("ProvCode")
    String provCode;

    @JsonProperty("CountryName")
    String countryName;

    @JsonProperty("CountryCode")
    String countryCode;

    /**
     * getAdLocationName builds its result from adLocation and adCountryProv and never reads this
     * field.
     */
    @JsonProperty("AdLocationName")
    String adLocationName;

    @JsonProperty("Latitude")
    Double latitude;

    @JsonProperty("Longitude")
    Double longitude;

    /**
     * The raw stored type: getType returns it as is, while getLocationType may report FollowMe or
     * PointCast in its place.
     */
    @JsonProperty("Type")
    LocationType type;

    @JsonProperty("countyName")
    private String countyName;

    @JsonProperty("countyCode")
    private String countyCode;

    @JsonProperty("countryDisplayCode")
    private String countryDisplayCode;

    /**
     * Per-location unit preferences; they stay null when the JSON omits TempUnit or SystemUnit.
     */
    @JsonProperty("TempUnit")
    private Temperature preferredTempUnit;

    @JsonProperty("SystemUnit")
    private Unit preferredSystemUnit;

    public String getCountyName() {
        return countyName;
    }

    public void setCountyName(String countyName) {
        this.countyName = countyName;
    }

    public String getCountyCode() {
        return countyCode;
    }

    public void setCountyCode(String countyCode) {
        this.countyCode = countyCode;
    }

    public String getCountryDisplayCode() {
        return countryDisplayCode;
    }

    public void setCountryDisplayCode(String countryDisplayCode) {
        this.countryDisplayCode = countryDisplayCode;
    }

    public String getDataCode() {
        return dataCode;
    }

    public void setDataCode(String dataCode) {
        this.dataCode = dataCode;
    }

    public String getSearchcode() {
        return searchcode;
    }

    public void setSearchcode(String searchcode) {
        this.searchcode = searchcode;
    }

    public LocationType getType() {
        return type;
    }

    public void setType(LocationType type) {
        this.type = type;
    }

    public boolean isPointcast() {
        return isPointcast;
    }

    public void setPointcast(boolean isPointcast) {
        this.isPointcast = isPointcast;
    }

    public String getProvCode() {
        return provCode;
    }


    public void setProvCode(String provCode) {
        this.provCode = provCode;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProvName() {
        return provName;
    }

    public void setProvName(String provName) {
        this.provName = provName;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public String getAdCountryProv() {
        return adCountryProv;
    }

    public void setAdCountryProv(String adCountryProv) {
        this.adCountryProv = adCountryProv;
    }

    public String getAdLocation() {
        return adLocation;
    }

    public void setAdLocation(String adLocation) {
        this.adLocation = adLocation;
    }

    /**
     * Builds the display string rather than returning a stored value. When adLocation is null or
     * empty the result is "". When only adLocation has a value the result is that value. When both
     * have values, say "A" and "B", the result is "A-B".
     */
    public String getAdLocationName() {
        if (StringUtil.isNullOrEmpty(adLocation)) {
            return "";
        } else if (StringUtil.isNullOrEmpty(adCountryProv)) {
            return adLocation;
        } else {
            return String.format("%s-%s", adLocation, adCountryProv);
        }
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }


    public boolean isFollowMe() {
        return isFollowMe;
    }

    public void setFollowMe(boolean isFollowMe) {
        this.isFollowMe = isFollowMe;
    }


    public String getPlaceCode() {
        return placeCode;
    }

    public void setPlaceCode(String placeCode) {
        this.placeCode = placeCode;
    }

    public String getPrizmCode() {
        return prizmCode;
    }

    public void setPrizmCode(String prizmCode) {
        this.prizmCode = prizmCode;
    }

    public Temperature getPreferredTempUnit() {
        return preferredTempUnit;
    }

    public void setPreferredTempUnit(Temperature preferredTempUnit) {
        this.preferredTempUnit = preferredTempUnit;
    }

    public Unit getPreferredSystemUnit() {
        return preferredSystemUnit;
    }

    public void setPreferredSystemUnit(Unit preferredSystemUnit) {
        this.preferredSystemUnit = preferredSystemUnit;
    }

    /**
     * Resolves the effective type in priority order: FollowMe if isFollowMe is set, else PointCast
     * if isPointcast is set, else the stored type, which may be null. For example, a location with
     * type Park and isPointcast true reports PointCast, and if isFollowMe is also true it reports
     * FollowMe.
     */
    public LocationType getLocationType() {
        if (isFollowMe()) {
            return LocationType.FollowMe;
        }

        if (isPointcast()) {
            return LocationType.PointCast;
        }

        return type;
    }

}
