/*
 * Requests current observations for a location by delegating to ByLocationService.getModel with
 * data type "Observation" and CurrentWeatherModel as the target type.
 */
package com.rensavel.WeatherEyeAndroid.tv.core.service;

import com.rensavel.WeatherEyeAndroid.core.RensavelApplication;
import com.rensavel.WeatherEyeAndroid.core.model.LocationModel;
import com.rensavel.WeatherEyeAndroid.core.service.ByLocationService;
import com.rensavel.WeatherEyeAndroid.core.service.IUrlBuilder;
import com.rensavel.WeatherEyeAndroid.core.service.ServiceCallback;
import com.rensavel.WeatherEyeAndroid.tv.core.model.CurrentWeatherModel;

public class CurrentWeatherService extends ByLocationService {

    public CurrentWeatherService(RensavelApplication context, IUrlBuilder urlBuilder) {
        super(context, urlBuilder);
    }

    private static final String DATA_TYPE = "Observation";

    /**
     * Returns whatever string getModel returns and delivers the parsed model or an error through
     * the callback.
     */
    public String getCurrentWeatherModel(LocationModel location, ServiceCallback<CurrentWeatherModel> callback) {
        return getModel(location, DATA_TYPE, CurrentWeatherModel.class, callback);
    }
}
