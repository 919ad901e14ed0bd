/*
 * Requests hourly forecasts for a location by delegating to ByLocationService.getModel with data
 * type "Hourly" and HourliesModel as the result type.
 */
package com.rensavel.WeatherEyeAndroid.tv.core.service;

import com.rensavel.WeatherEyeAndroid.core.RensavelApplication;
import com.rensavel.WeatherEyeAndroid.core.model.LocationModel;
import com.rensavel.WeatherEyeAndroid.core.service.ByLocationService;
import com.rensavel.WeatherEyeAndroid.core.service.IUrlBuilder;
import com.rensavel.WeatherEyeAndroid.core.service.ServiceCallback;
import com.rensavel.WeatherEyeAndroid.tv.core.model.HourliesModel;

public class HourlyService extends ByLocationService {

    public HourlyService(RensavelApplication context, IUrlBuilder urlBuilder) {
        super(context, urlBuilder);
    }

    protected static final String DATA_TYPE = "Hourly";

    /**
     * The result arrives through the callback; the returned string is passed back from getModel
     * unchanged.
     */
    public String getHourliesModel(LocationModel location, ServiceCallback<HourliesModel> callback) {
        return getModel(location, DATA_TYPE, HourliesModel.class, callback);
    }
}
