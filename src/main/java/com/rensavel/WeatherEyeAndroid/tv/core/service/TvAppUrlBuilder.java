/*
 * Holds one process-wide instance of each TV URL builder in static fields. All of them are created
 * together by configure and handed out by static getters. configure must run before any getter is
 * used, since every field stays null until then; calling it again replaces all builders at once.
 * The nested suggestion builder narrows the inherited text-search URL and reuses the shared
 * weather data builder for observation lookups.
 */
package com.rensavel.WeatherEyeAndroid.tv.core.service;

import android.content.Context;

import com.rensavel.WeatherEyeAndroid.core.model.LocationModel;
import com.rensavel.WeatherEyeAndroid.core.repository.IUserSettingRepository;
import com.rensavel.WeatherEyeAndroid.core.repository.UserSettingRepository;
import com.rensavel.WeatherEyeAndroid.core.service.AppUrlBuilder;
import com.rensavel.WeatherEyeAndroid.core.service.IUrlBuilder;
import com.rensavel.WeatherEyeAndroid.core.service.TextSearchUrlBuilder;
import com.rensavel.WeatherEyeAndroid.core.setting.IConfiguration;

public class TvAppUrlBuilder extends AppUrlBuilder {

    private static IUrlBuilder weatherUrlBuilder;
    private static IUrlBuilder photoUrlBuilder;
    private static PhotoByLocationUrlBuilder photoByLocationUrlBuilder;
    private static WeatherLayerUrlBuilder weatherLayerUrlBuilder;
    private static PrecipitationUrlBuilder precipitationUrlBuilder;
    private static TrafficUrlBuilder trafficUrlBuilder;
    private static MyWeatherSuggestionUrlBuilder weatherSuggestionUrlBuilder;


    public static void configure(Context appContext, IConfiguration configuration, IUserSettingRepository userSettingRepository) {

        // This builder gets a new UserSettingRepository on the app context instead of the
        // repository passed in, unlike the map layer builders below.
        weatherUrlBuilder = new WeatherDataUrlBuilder(appContext, configuration, new UserSettingRepository(appContext));
        precipitationUrlBuilder = new PrecipitationUrlBuilder(appContext, configuration, userSettingRepository);
        trafficUrlBuilder = new TrafficUrlBuilder(appContext, configuration, userSettingRepository);
        weatherSuggestionUrlBuilder = new MyWeatherSuggestionUrlBuilder(appContext, configuration);
        photoUrlBuilder = new PhotoUrlBuilder(configuration);
        photoByLocationUrlBuilder = new PhotoByLocationUrlBuilder(configuration);
        weatherLayerUrlBuilder = new WeatherLayerUrlBuilder(configuration);
    }

    public static IUrlBuilder getWeatherUrlBuilder() {
        return weatherUrlBuilder;
    }

    public static IUrlBuilder getPhotoUrlBuilder() { return photoUrlBuilder; }

    public static PhotoByLocationUrlBuilder getPhotoByLocationUrlBuilder() { return photoByLocationUrlBuilder; }

    public static WeatherLayerUrlBuilder getWeatherLayerUrlBuilder() { return weatherLayerUrlBuilder; }

    public static PrecipitationUrlBuilder getPrecipitationUrlBuilder() { return precipitationUrlBuilder; }

    public static TrafficUrlBuilder getTrafficUrlBuilder() { return trafficUrlBuilder; }

    public static MyWeatherSuggestionUrlBuilder getWeatherSuggestionUrlBuilder() { return weatherSuggestionUrlBuilder; }

    public static class MyWeatherSuggestionUrlBuilder extends TextSearchUrlBuilder implements WeatherSuggestionService.WeatherSuggestionUrlBuilder {

        public MyWeatherSuggestionUrlBuilder(Context context, IConfiguration configuration) {
            super(context, configuration);
        }

        @Override
        public String getLocationUrl(String query) {
            // Location search uses the plain text-search URL, built on the narrowed base below.
            return getUrl(query);
        }

        @Override
        public String getWeatherUrl(LocationModel locationModel) {
            // Uses the weather data builder registered on AppUrlBuilder, not this class's
            // weatherUrlBuilder field, with the Observation data type.
            return AppUrlBuilder.getWeatherDataUrlBuilder().getUrl("Observation", locationModel);
        }

        @Override
        protected String getBaseUrl() {
            // Both replacements match exact substrings. If the inherited URL spells these
            // parameters differently, it passes through unchanged. Otherwise the profile list is
            // cut to city and top drops from 50 to 5.
            return super.getBaseUrl().replace("profile=city,park,school,airport", "profile=city").replace("top=50", "top=5");
        }
    }
}
