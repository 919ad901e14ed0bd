/*
 * Requests long-term forecasts for a location by delegating to ByLocationService.getModel with
 * data type "LongTerm" and LongTermsModel as the result type.
 */
package com.rensavel.WeatherEyeAndroid.tv.core.service;

import com.rensavel.WeatherEyeAndroid.core.RensavelApplication;
import com.rensavel.WeatherEyeAndroid.core.model.LocationModel;
import com.rensavel.WeatherEyeAndroid.core.service.ByLocationService;
import com.rensavel.WeatherEyeAndroid.core.service.IUrlBuilder;
import com.rensavel.WeatherEyeAndroid.core.service.ServiceCallback;
import com.rensavel.WeatherEyeAndroid.tv.core.model.LongTermsModel;

public class LongTermService extends ByLocationService {

    public LongTermService(RensavelApplication context, IUrlBuilder urlBuilder) {
        super(context, urlBuilder);
    }

    protected static final String DATA_TYPE = "LongTerm";

    /**
     * The parsed model or an error comes back through the callback; the string comes straight from
     * getModel.
     */
    public String getLongTermModel(LocationModel location, ServiceCallback<LongTermsModel> callback) {
        return getModel(location, DATA_TYPE, LongTermsModel.class, callback);
    }
}
