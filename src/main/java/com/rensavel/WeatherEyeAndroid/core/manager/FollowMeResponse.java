/*
 * Holds one follow-me outcome: a result code and, for Success, the location found. The no-argument
 * constructor gives Unknown with no location. Every constructor without a location leaves it null,
 * so callers should read getLocationModel only when the result is Success.
 */
package com.rensavel.WeatherEyeAndroid.core.manager;

import com.rensavel.WeatherEyeAndroid.core.model.LocationModel;

public class FollowMeResponse {

    /**
     * Success carries a place; the other values describe why none is available.
     */
    public enum FollowMeResult {
        Unknown,
        Disabled,
        OnSettingsDisabled,
        SettingsDisabled,
        Updating,
        SearchError,
        SearchConnectionError,
        Timeout,
        Success,
    };

    protected LocationModel mLocationModel;
    protected FollowMeResult mFollowMeResult;

    public FollowMeResponse() {
        mLocationModel = null;
        mFollowMeResult = FollowMeResult.Unknown;
    }

    public FollowMeResponse(FollowMeResult result) {
        mLocationModel = null;
        mFollowMeResult = result;
    }

    public FollowMeResponse(LocationModel locationModel, FollowMeResult followMeResult) {
        mLocationModel = locationModel;
        mFollowMeResult = followMeResult;
    }

    public LocationModel getLocationModel() {
        return mLocationModel;
    }

    public FollowMeResult getFollowMeResult() { return mFollowMeResult; }
}
