/*
 * Requests the video categories for a location through the shared by-location service and hands
 * the parsed VideoCategoryModels to the caller's callback.
 */
package com.rensavel.WeatherEyeAndroid.tv.core.service;

import com.rensavel.WeatherEyeAndroid.core.RensavelApplication;
import com.rensavel.WeatherEyeAndroid.core.model.LocationModel;
import com.rensavel.WeatherEyeAndroid.core.service.ByLocationService;
import com.rensavel.WeatherEyeAndroid.core.service.IUrlBuilder;
import com.rensavel.WeatherEyeAndroid.core.service.ServiceCallback;
import com.rensavel.WeatherEyeAndroid.tv.core.model.VideoCategoryModels;

public class VideoService extends ByLocationService {

    /**
     * Protected so that VideoSuggestionService can build the same videos request through its own
     * URL builder call.
     */
    protected static final String DATA_TYPE = "Videos";

    public VideoService(RensavelApplication rensavelApplication, IUrlBuilder urlBuilder) {
        super(rensavelApplication, urlBuilder);
    }

    public String getVideosModel(LocationModel locationModel, final ServiceCallback<VideoCategoryModels> callback) {

        return getModel(locationModel, DATA_TYPE, VideoCategoryModels.class, callback);
    }

}
