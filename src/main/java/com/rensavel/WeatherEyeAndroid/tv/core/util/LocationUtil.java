/*
 * Turns LocationModel fields into display strings and tests a location's country code against
 * Canada and the US; a null model throws.
 */
package com.rensavel.WeatherEyeAndroid.tv.core.util;

import android.content.Context;
import android.location.Address;

import com.rensavel.WeatherEyeAndroid.core.model.LocationModel;
import com.rensavel.WeatherEyeAndroid.core.utilities.StringUtil;
import com.rensavel.WeatherEyeAndroid.tv.core.service.LocationService;

public class LocationUtil {

	private static final String CANADA_COUNTRY_CODE = "ca";
	private static final String US_COUNTRY_CODE = "us";

	/**
	 * Adds the province code only when it is non-empty: name Springfield, code ON, country display
	 * code CA gives "Springfield, ON, CA", otherwise "Springfield, CA".
	 */
	public static String getShortLocationName(LocationModel location) {
		return StringUtil.isNullOrEmpty(location.getProvCode()) ? location
				.getName() + ", " + location.getCountryDisplayCode() : location
				.getName() + ", " + location.getProvCode() + ", "
				+ location.getCountryDisplayCode();
	}

	/**
	 * Tests the province code, not the province name, to choose between "province name, country
	 * name" and the country name alone.
	 */
	public static String getLongLocationAreaName(LocationModel location) {
		return StringUtil.isNullOrEmpty(location.getProvCode()) ? location
				.getCountryName() : location.getProvName() + ", "
				+ location.getCountryName();
	}

	public static boolean isNorthAmericanLocation(LocationModel locationModel) {
		// The constants are the receivers, so a null country code gives false instead of throwing;
		// case is ignored, so "CA" matches too.
		return (CANADA_COUNTRY_CODE.equalsIgnoreCase(locationModel
				.getCountryCode()) || US_COUNTRY_CODE
					.equalsIgnoreCase(locationModel.getCountryCode()));
	}

	@SuppressWarnings("unused")
	private static boolean isNorthAmerica(Context context) {
		try {
			Address address = LocationService.getAddress(context);
			String countryCode = address.getCountryCode();
			return (CANADA_COUNTRY_CODE.equalsIgnoreCase(countryCode) || US_COUNTRY_CODE.equalsIgnoreCase(countryCode));
		} catch (Exception ex) {
			return false;
		}
	}
}
