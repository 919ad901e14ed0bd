/*
 * Builds display names for a LocationModel by putting its trimmed name first, then a province or
 * county, and sometimes a country name or code. The parts are chosen by whether a postal code
 * exists and whether the raw country code is "gb" or "de" in any case. Each field is read through
 * a private getter that trims it and turns null into an empty string, so later checks only test
 * for emptiness. Two public builders share this branching: one for the location manager, which
 * concatenates strings, and one for search results, which uses a StringBuilder and can add the
 * postal code.
 */
package com.rensavel.WeatherEyeAndroid.core.utilities;

import com.rensavel.WeatherEyeAndroid.core.model.LocationModel;

public class LocationsNameUtil {

    /**
     * Compared case-insensitively with the untrimmed raw country code, not the display code; for
     * these two countries the county is preferred over the province.
     */
    private static final String UNITED_KINGDOM_COUNTRY_CODE = "gb";
    private static final String GERMANY_COUNTRY_CODE = "de";

    /**
     * Each getter below trims its field and maps null to an empty string, so callers can compare
     * and concatenate without null checks.
     */
    private static String getLocation(LocationModel location) {
        String result = location.getName();
        return result != null ? result.trim() : "";
    }

    private static String getPostalCode(LocationModel location) {
        String result = location.getPostalCode();
        return result != null ? result.trim() : "";
    }

    private static String getCountryCode(LocationModel location) {
        String result = location.getCountryCode();
        return result != null ? result.trim() : "";
    }

    private static String getCountryDisplayCode(LocationModel location) {
        String result = location.getCountryDisplayCode();
        return result != null ? result.trim() : "";
    }

    private static String getCountry(LocationModel location) {
        String result = location.getCountryName();
        return result != null ? result.trim() : "";
    }

    private static String getProvince(LocationModel location) {
        String result = location.getProvName();
        return result != null ? result.trim() : "";
    }

    private static String getCounty(LocationModel location) {
        String result = location.getCountyName();
        return result != null ? result.trim() : "";
    }

    /**
     * Appends at most one region part when a postal code exists, and a region plus a country code,
     * or the country name, when it does not. Example: name "Bonn", county "Beuel", raw code "de",
     * display code "DE", no postal code gives "Bonn, Beuel, DE".
     */
    public static String getLocationManagerLocationName(LocationModel location) {

        String locality = getLocation(location);

        String province = getProvince(location);
        String country = getCountry(location);
        String countryCode = getCountryDisplayCode(location);
        String countyName = getCounty(location);
        // Read without trimming or null mapping, unlike the other fields, and used both for the
        // gb/de test and as the fallback country code.
        String locationCountryCode = location.getCountryCode();
        String postalCode = getPostalCode(location);
        // The display code is used when present; otherwise the raw country code supplies the
        // suffix.
        if (StringUtil.isNullOrEmpty(countryCode)) {
            countryCode = locationCountryCode;
        }

        if (StringUtil.isNotNullOrEmpty(postalCode)) { // postal code exists: no country suffix
            // With neither a province nor a county, the name is returned alone.
            if (!StringUtil.isNullOrEmpty(province) || !StringUtil.isNullOrEmpty(countyName)) {
                if (locationCountryCode.equalsIgnoreCase(UNITED_KINGDOM_COUNTRY_CODE) || locationCountryCode.equalsIgnoreCase(GERMANY_COUNTRY_CODE)) {
                    if (StringUtil.isNotNullOrEmpty(countyName)) {
                        // Skips a county that repeats the name, so "London" with county "london"
                        // stays "London".
                        if (!countyName.equalsIgnoreCase(locality)) {
                            locality += ", " + countyName;
                        }
                    } else {
                        locality += ", " + province;
                    }
                } else if (StringUtil.isNotNullOrEmpty(province)) {
                    locality += ", " + province;
                } else {
                    locality += ", " + countyName;
                }
            }

        } else { // no postal code
            // With no region at all, the full country name is appended instead of a code.
            if (StringUtil.isNullOrEmpty(province) && StringUtil.isNullOrEmpty(countyName)) {
                locality += ", " + country;
            } else if (locationCountryCode.equalsIgnoreCase(UNITED_KINGDOM_COUNTRY_CODE) || locationCountryCode.equalsIgnoreCase(GERMANY_COUNTRY_CODE)) {
                if (StringUtil.isNotNullOrEmpty(countyName)) {
                    // A county equal to the name would repeat it, so the country name replaces
                    // both.
                    if (countyName.equalsIgnoreCase(locality)) {
                        locality += ", " + country;
                    } else {
                        locality += ", " + countyName + ", " + countryCode;
                    }
                } else {
                    locality += ", " + province + ", " + countryCode;
                }
            } else {
                if (StringUtil.isNotNullOrEmpty(province)) {
                    // Outside gb/de a province is appended here without a country code, unlike in
                    // getSearchResultLocationName.
                    locality += ", " + province;
                } else {
                    locality += ", " + countyName + ", " + countryCode;
                }
            }
        }

        return locality;
    }

    /**
     * Same branching as getLocationManagerLocationName, with three differences: a null location
     * gives an empty string, isPostalCodeLevel appends the postal code last, and outside gb/de the
     * province also gets the country code. Example: name "Toronto", province "Ontario", postal
     * code "M5V", isPostalCodeLevel true gives "Toronto, Ontario, M5V".
     */
    public static String getSearchResultLocationName(LocationModel location, boolean isPostalCodeLevel) {
        if (location == null)
            return "";

        String locality = getLocation(location);

        String province = getProvince(location);
        String country = getCountry(location);
        String countryCode = getCountryDisplayCode(location);
        String countyName = getCounty(location);
        String postalCode = getPostalCode(location);
        String locationCountryCode = location.getCountryCode();

        if (StringUtil.isNullOrEmpty(countryCode)){
        	countryCode = locationCountryCode;
        }

        StringBuilder builder = new StringBuilder();
        builder.append(locality);


        if (StringUtil.isNotNullOrEmpty(postalCode)) { // postal code exists: no country suffix

            if (locationCountryCode.equalsIgnoreCase(UNITED_KINGDOM_COUNTRY_CODE) || locationCountryCode.equalsIgnoreCase(GERMANY_COUNTRY_CODE)) {
                if (StringUtil.isNotNullOrEmpty(countyName)) {
                    if (!countyName.equalsIgnoreCase(locality)) {
                        builder.append(", " + countyName);
                    }
                } else {
                    builder.append(", " + province);
                }
            } else {
                if (StringUtil.isNotNullOrEmpty(province)) {
                    builder.append(", " + province);
                }
                // Without a province, fall back to the county
                else if (StringUtil.isNotNullOrEmpty(countyName)) {
                    builder.append(", " + countyName);
                }
            }

            // Only this postal-code branch can add the code, so isPostalCodeLevel has no effect
            // when the postal code is empty.
            if (isPostalCodeLevel) {
                builder.append(", " + postalCode);
            }

        } else { // no postal code

            if (locationCountryCode.equalsIgnoreCase(UNITED_KINGDOM_COUNTRY_CODE) || locationCountryCode.equalsIgnoreCase(GERMANY_COUNTRY_CODE)) {
                if (StringUtil.isNotNullOrEmpty(countyName)) {
                    if (countyName.equalsIgnoreCase(locality)) {
                        builder.append(", " + country);
                    } else {
                        builder.append(", " + countyName + ", " + countryCode);
                    }
                } else {
                    builder.append(", " + province + ", " + countryCode);
                }
            } else {
                if (StringUtil.isNotNullOrEmpty(province)) {
                    builder.append(", " + province + ", " + countryCode);
                } // Without a province, fall back to the county
                else if (StringUtil.isNotNullOrEmpty(countyName)) {
                    builder.append(", " + countyName + ", " + countryCode);
                } else {
                    // With neither a province nor a county, the full country name is used instead
                    // of a code.
                    builder.append(", " + country);
                }
            }
        }
        return builder.toString();
    }

}
