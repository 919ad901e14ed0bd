/*
 * Holds static URL builders shared across the app. configure creates the weather, news, video and
 * profile builders from the context and configuration, and the matching getters hand back those
 * instances. configure must run before those getters, or they return null. The air quality,
 * pollen, UV and SSP getters instead build a new fixed-address builder on each call, independent
 * of configure.
 */
package com.rensavel.WeatherEyeAndroid.core.service;

import android.content.Context;

import com.rensavel.WeatherEyeAndroid.core.model.LocationModel;
import com.rensavel.WeatherEyeAndroid.core.repository.IUserSettingRepository;
import com.rensavel.WeatherEyeAndroid.core.repository.UserSettingRepository;
import com.rensavel.WeatherEyeAndroid.core.setting.IConfiguration;

public class AppUrlBuilder {
	private static IUrlBuilder weatherDataUrlBuilder;
	private static IUrlBuilder newsDataUrlBuilder;
	private static IUrlBuilder profileDataUrlBuilder;
	private static IUrlBuilder videoDataUrlBuilder;
	
	public static void configure(Context context, IConfiguration configuration, IUserSettingRepository unitsRepository){
		// The weather builder gets a user-setting repository built here from the context.
		IUserSettingRepository userSettingRepository = new UserSettingRepository(context);
		
		weatherDataUrlBuilder = new WeatherDataUrlBuilder(context, configuration, userSettingRepository);
		newsDataUrlBuilder = new NewsDataUrlBuilder(context, configuration);
		videoDataUrlBuilder = new VideoDataUrlBuilder(context, configuration);
		profileDataUrlBuilder = new ProfileDataUrlBuilder(context, configuration);
	}

	public static IUrlBuilder getWeatherDataUrlBuilder() {
		return weatherDataUrlBuilder;
	}
	
	public static IUrlBuilder getNewsDataUrlBuilder() {
		return newsDataUrlBuilder;
	}

	public static IUrlBuilder getProfileUrlBuilder() {
		return profileDataUrlBuilder;
	}
	
	public static IUrlBuilder getAirQualityUrlBuilder() {
		return new UrlBuilderImpl("http://dev.weatherapp.example/apps/qa/weathereyeandroid2/test/AirQualityReport.json");
	}

	public static IUrlBuilder getPollenUrlBuilder() {
		return new UrlBuilderImpl("http://dev.weatherapp.example/apps/qa/weathereyeandroid2/test/PollenReport.json");
	}
	
	public static IUrlBuilder getUvUrlBuilder() {
		return new UrlBuilderImpl("http://dev.weatherapp.example/apps/qa/weathereyeandroid2/test/UvReport.json");
	}
	
	public static IUrlBuilder getSspUrlBuilder() {
		return new UrlBuilderImpl("http://dev.weatherapp.example/apps/dev/weathereyeandroid2/test/Pss.json");
	}

	public static IUrlBuilder getVideoUrlBuilder() {
		return videoDataUrlBuilder;
	}
	
	/**
	 * Returns the same address whatever data type or location is passed.
	 */
	private static class UrlBuilderImpl implements IUrlBuilder {
		private String mUrl;
		public UrlBuilderImpl(String url) {
			mUrl = url;
		}
		
		@Override
		public String getUrl(String dataType, LocationModel location) {
			return mUrl;
		}
	}
}
