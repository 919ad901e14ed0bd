/*
 * Fetches video metadata from a remote library service through the shared DataFramework request
 * queue and reports the outcome through a ServiceCallback. One call finds a video by id, the other
 * searches for local videos by a location's place code and keeps only the first hit. Both build
 * their URLs from templates in the live-channel configuration, filling a single placeholder.
 * Errors from the request layer are turned into ServiceError in the same way on both paths.
 */
package com.rensavel.WeatherEyeAndroid.tv.core.service;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.rensavel.WeatherEyeAndroid.core.data.DataFramework;
import com.rensavel.WeatherEyeAndroid.core.data.ExpirableModelRequest;
import com.rensavel.WeatherEyeAndroid.core.model.LocationModel;
import com.rensavel.WeatherEyeAndroid.core.service.ServiceCallback;
import com.rensavel.WeatherEyeAndroid.core.service.ServiceError;
import com.rensavel.WeatherEyeAndroid.tv.core.application.TvApplication;
import com.rensavel.WeatherEyeAndroid.tv.core.model.BrightcoveVideo;
import com.rensavel.WeatherEyeAndroid.tv.core.model.BrightcoveVideosModel;

public class BrightcoveVideoService {

    private final static String LOCAL_VIDEO_URL = "http://api.brightcove.com/services/library?command=search_videos&any=tag:androidtv_local_{placeCode}&video_fields=name,HLSURL,FLVURL&media_delivery=http_ios&media_delivery=default&token=YOUR_BRIGHTCOVE_TOKEN&output=json";
    private final static String VIDEO_BY_ID_URL = "http://api.brightcove.com/services/library?command=find_video_by_id&video_id={videoId}&video_fields=flvurl,hlsurl,id&media_delivery=http_ios&token=YOUR_BRIGHTCOVE_TOKEN&output=json";

    private TvApplication tvApplication;

    public BrightcoveVideoService(TvApplication tvApplication) {
        this.tvApplication = tvApplication;
    }

    /**
     * The request runs asynchronously; the parsed BrightcoveVideo is passed through unchanged,
     * including null if the parser produced none.
     */
    public void getVideoById(String videoId, final ServiceCallback<BrightcoveVideo> callback) {
        DataFramework.getInstance(tvApplication).addToRequestQueue(new ExpirableModelRequest(getVideoByIdUrl(videoId), null, BrightcoveVideo.class,
                new Response.Listener<BrightcoveVideo>() {
                    @Override
                    public void onResponse(BrightcoveVideo response) {
                        callback.onResponse(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A missing error object still yields a callback, with an empty message, so
                // callers always hear of a failure.
                if (volleyError != null) {
                    callback.onError(new ServiceError(volleyError.getMessage(), volleyError.getCause()));
                } else {
                    callback.onError(new ServiceError(""));
                }
            }
        }));
    }

    /**
     * The search may return several videos, but the callback receives just one.
     */
    public void getVideoByLocation(LocationModel location, final ServiceCallback<BrightcoveVideo> callback) {
        DataFramework.getInstance(tvApplication).addToRequestQueue(new ExpirableModelRequest(getVideoByLocationUrl(location), null, BrightcoveVideosModel.class,
                new Response.Listener<BrightcoveVideosModel>() {
                    @Override
                    public void onResponse(BrightcoveVideosModel response) {
                        // An absent response, absent list or empty list all become a successful
                        // callback with null, so callers must treat null as "no local video".
                        if (response != null && response.getVideos() != null && !response.getVideos().isEmpty()) {
                            callback.onResponse(response.getVideos().get(0));
                        } else {
                            callback.onResponse(null);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (volleyError != null) {
                    callback.onError(new ServiceError(volleyError.getMessage(), volleyError.getCause()));
                } else {
                    callback.onError(new ServiceError(""));
                }
            }
        }));
    }

    /**
     * Only the first "{placeCode}" marker is not special: String.replace swaps every occurrence,
     * and a null place code throws a NullPointerException.
     */
    private String getVideoByLocationUrl(LocationModel location) {
        return tvApplication.getConfigurationManager().getConfiguration().getLiveChannel().getVideoByLocationUrl().replace("{placeCode}", location.getPlaceCode());
    }

    /**
     * The template is read from the configuration on each call, so configuration updates affect
     * later requests.
     */
    private String getVideoByIdUrl(String videoId) {
        return tvApplication.getConfigurationManager().getConfiguration().getLiveChannel().getVideoByIdUrl().replace("{videoId}", videoId);
    }
}
