/*
 * Groups ten strings, all prefixed tempPrizm, that describe one location: its code, place and
 * search codes, city names, province, country and postal code. Without @JsonProperty annotations,
 * Jackson matches JSON keys to the bean names taken from the getters and setters, such as
 * tempPrizmCode, and skips unknown keys. Every field starts null and stays null until its setter
 * is called or its key is present.
 */
package com.rensavel.WeatherEyeAndroid.core.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PrizmDataModel {


    private String tempPrizmCode;
    private String tempPrizmSearchCode;
    private String tempPrizmPlaceCode;
    /**
     * Two city names are kept side by side; nothing in this class derives one from the other, so
     * each must be set on its own.
     */
    private String tempPrizmFullCityName;
    private String tempPrizmCityName;
    private String tempPrizmProvinceCode;
    private String tempPrizmProvinceName;
    private String tempPrizmCountryCode;
    private String tempPrizmCountryName;
    /**
     * Held as a plain string with no format check, like every other field here.
     */
    private String tempPrizmPostalCode;

    /**
     * Each getter returns exactly what its setter stored, with no trimming, defaulting or
     * validation.
     */
    public String getTempPrizmCode() {
        return tempPrizmCode;
    }

    public void setTempPrizmCode(String tempPrizmCode) {
        this.tempPrizmCode = tempPrizmCode;
    }

    public String getTempPrizmSearchCode() {
        return tempPrizmSearchCode;
    }

    public void setTempPrizmSearchCode(String tempPrizmSearchCode) {
        this.tempPrizmSearchCode = tempPrizmSearchCode;
    }


    public String getTempPrizmPlaceCode() {
        return tempPrizmPlaceCode;
    }

    public void setTempPrizmPlaceCode(String tempPrizmPlaceCode) {
        this.tempPrizmPlaceCode = tempPrizmPlaceCode;
    }

    public String getTempPrizmFullCityName() {
        return tempPrizmFullCityName;
    }

    public void setTempPrizmFullCityName(String tempPrizmFullCityName) {
        this.tempPrizmFullCityName = tempPrizmFullCityName;
    }

    public String getTempPrizmCityName() {
        return tempPrizmCityName;
    }


    public void setTempPrizmCityName(String tempPrizmCityName) {
        this.tempPrizmCityName = tempPrizmCityName;
    }

    public String getTempPrizmProvinceCode() {
        return tempPrizmProvinceCode;
    }

    public void setTempPrizmProvinceCode(String tempPrizmProvinceCode) {
        this.tempPrizmProvinceCode = tempPrizmProvinceCode;
    }


    public String getTempPrizmProvinceName() {
        return tempPrizmProvinceName;
    }

    public void setTempPrizmProvinceName(String tempPrizmProvinceName) {
        this.tempPrizmProvinceName = tempPrizmProvinceName;
    }

    public String getTempPrizmCountryCode() {
        return tempPrizmCountryCode;
    }

    public void setTempPrizmCountryCode(String tempPrizmCountryCode) {
        this.tempPrizmCountryCode = tempPrizmCountryCode;
    }

    public String getTempPrizmCountryName() {
        return tempPrizmCountryName;
    }

    public void setTempPrizmCountryName(String tempPrizmCountryName) {
        this.tempPrizmCountryName = tempPrizmCountryName;
    }


    public String getTempPrizmPostalCode() {
        return tempPrizmPostalCode;
    }

    public void setTempPrizmPostalCode(String tempPrizmPostalCode) {
        this.tempPrizmPostalCode = tempPrizmPostalCode;
    }

}
