/*
 * Holds one location entry from a search-by-code response, bound by Jackson from lowercase JSON
 * keys; the JSON key code lands in placeCode, and name lands in a list of NameModel. Pointcast
 * status is not read from JSON. It is derived from dataCode and placeCode, and that derived flag
 * decides both the search code format and the reported location type. The type field has no JSON
 * annotation of its own. The class is Serializable, so the objects it holds must be serializable
 * too.
 */
package com.rensavel.WeatherEyeAndroid.core.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.rensavel.WeatherEyeAndroid.core.utilities.StringUtil;

import java.io.Serializable;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PelmSearchLocationByCodeModel implements Serializable {

    @JsonProperty("name")
    List<NameModel> names;

    @JsonProperty("postalCode")
    String postalCode;

    @JsonProperty("dataCode")
    String dataCode;

    @JsonProperty("adLocation")
    String adLocation;

    @JsonProperty("adCountryProv")
    String adCountryProv;

    @JsonProperty("row")
    String row;

    @JsonProperty("code")
    String placeCode;

    @JsonProperty("locale")
    String locale;

    @JsonProperty("provCode")
    String provCode;

    @JsonProperty("provName")
    String provName;

    @JsonProperty("countryCode")
    String countryCode;

    @JsonProperty("countryName")
    String countryName;

    @JsonProperty("countyCode")
    private String countyCode;

    @JsonProperty("countryDisplayCode")
    private String countryDisplayCode;

    @JsonProperty("latitude")
    Double latitude;

    @JsonProperty("longitude")
    Double longitude;

    LocationType type;

    boolean isPointcast;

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

    /**
     * Joins placeCode, dataCode and postalCode with underscores, leaving an empty slot where a
     * part is absent. With placeCode A1, dataCode B2 and postalCode P, a pointcast gives A1_B2_P.
     * If dataCode equals A1 it is not a pointcast and gives A1__P. With postalCode null the
     * results end after the second underscore: A1_B2_ or A1__. A null dataCode takes the
     * non-pointcast branch, so it never appears as the text null.
     */
    public String getSearchcode() {
        if (postalCode != null) {
            return isPointcast() ? String.format("%s_%s_%s", placeCode, dataCode, postalCode) : String.format("%s__%s", placeCode, postalCode);
        }
        return isPointcast() ? String.format("%s_%s_", placeCode, dataCode) : String.format("%s__", placeCode);

    }

    public LocationType getType() {
        return type;
    }

    public void setType(LocationType type) {
        this.type = type;
    }

    /**
     * A pointcast here means the entry has a dataCode that differs from its placeCode; the result
     * is computed on every call from those two fields.
     */
    public boolean isPointcast() {
        return getDataCode() != null && !getPlaceCode().equals(getDataCode());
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

    public List<NameModel> getNames() {
        return names;
    }

    public void setNames(List<NameModel> names) {
        this.names = names;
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
     * Same rule as in LocationModel: "" when adLocation is null or empty, adLocation alone when
     * adCountryProv is null or empty, otherwise the two joined by a hyphen.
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

    public String getPlaceCode() {
        return placeCode;
    }

    public void setPlaceCode(String placeCode) {
        this.placeCode = placeCode;
    }

    /**
     * Only the pointcast case overrides the stored type; this model has no follow-me flag, so it
     * never reports FollowMe.
     */
    public LocationType getLocationType() {
        if (isPointcast()) {
            return LocationType.PointCast;
        }

        return type;
    }
}
