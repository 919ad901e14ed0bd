/*
 * Builds position-search URLs for a coordinate pair. The template is filled with latitude,
 * longitude, default-locale language and app version through the inherited format.
 */
package com.rensavel.WeatherEyeAndroid.core.service;

import android.content.Context;

import com.rensavel.WeatherEyeAndroid.core.common.AppPackage;
import com.rensavel.WeatherEyeAndroid.core.setting.IConfiguration;

import java.util.Locale;

public class FollowMeSearchUrlBuilder extends PositionSearchUrlBuilder {
	/**
	 * Defaults to false, so the postal-code search template is used until setNoPostalCode(true) is
	 * called.
	 */
	protected boolean noPostalCode;
	
	public FollowMeSearchUrlBuilder(Context context, IConfiguration configuration) {
		super(context, configuration);
	}
	
	public void setNoPostalCode(boolean noPostalCode) {
		this.noPostalCode = noPostalCode;
	}
	
	@Override
	public String getUrl(Double latitude, Double longitude) {
		// String.valueOf prints a null coordinate as the text null rather than throwing.
		String latitudeStr = String.valueOf(latitude);
		String longitudeStr = String.valueOf(longitude);
		String locale = Locale.getDefault().getLanguage();
		String version = AppPackage.getAppVersionName(context);
		return format(getBaseUrl(), latitudeStr, longitudeStr, locale, version);
	}
	
	@Override
	protected String getBaseUrl() {
		return noPostalCode ? configuration.getFollowMeSearchUrl() : configuration.getFollowMePCSearchUrl();
	}
}
