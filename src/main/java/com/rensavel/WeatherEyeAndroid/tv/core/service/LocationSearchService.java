/*
 * Extends SearchService with a blocking lookup that turns latitude and longitude into one
 * LocationModel, using the follow-me URL builder for the request.
 */
package com.rensavel.WeatherEyeAndroid.tv.core.service;

import android.content.Context;

import com.rensavel.WeatherEyeAndroid.core.model.LocationModel;
import com.rensavel.WeatherEyeAndroid.core.model.SearchResult;
import com.rensavel.WeatherEyeAndroid.core.service.FollowMeSearchUrlBuilder;
import com.rensavel.WeatherEyeAndroid.core.service.IPositionSearchUrlBuilder;
import com.rensavel.WeatherEyeAndroid.core.service.ITextSearchUrlBuilder;
import com.rensavel.WeatherEyeAndroid.core.service.SearchService;
import com.rensavel.WeatherEyeAndroid.tv.core.util.HttpUtil;

import java.io.IOException;

public class LocationSearchService extends SearchService {

    private FollowMeSearchUrlBuilder followMeSearchUrlBuilder;

    public LocationSearchService(Context context, FollowMeSearchUrlBuilder followMeSearchUrlBuilder,
            IPositionSearchUrlBuilder nearbySearchUrlBuilder,
            ITextSearchUrlBuilder textSearchUrlBuilder) {
        // The builder is kept here as well as passed to the parent, because getCurrentLocation
        // builds its own URL with it.
        super(context, followMeSearchUrlBuilder, nearbySearchUrlBuilder, textSearchUrlBuilder, null);
        this.followMeSearchUrlBuilder = followMeSearchUrlBuilder;
    }

    /**
     * Performs the HTTP call through HttpUtil.get on the calling thread and waits for it.
     */
    public LocationModel getCurrentLocation(double latitude, double longitude) {
        LocationModel currentLocation = null;
        try {
            SearchResult result = HttpUtil.get(followMeSearchUrlBuilder.getUrl(latitude, longitude), SearchResult.class);
            // Results are a list of groups; only the first entry of the first group is taken, and
            // any empty or missing level gives null.
            if (result != null && result.getLocations() != null && !result.getLocations().isEmpty() && !result.getLocations().get(0).isEmpty()) {
                currentLocation = result.getLocations().get(0).get(0);
            }
        } catch (IOException e) {
            e.printStackTrace();
            currentLocation = null;
        }

        return currentLocation;
    }
}
