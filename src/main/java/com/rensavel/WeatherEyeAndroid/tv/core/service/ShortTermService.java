/*
 * Requests short-term data for a location through the shared by-location service. The response is
 * parsed into a ShortTermsModel and reported to the caller's callback.
 */
package com.rensavel.WeatherEyeAndroid.tv.core.service;

import com.rensavel.WeatherEyeAndroid.core.RensavelApplication;
import com.rensavel.WeatherEyeAndroid.core.model.LocationModel;
import com.rensavel.WeatherEyeAndroid.core.service.ByLocationService;
import com.rensavel.WeatherEyeAndroid.core.service.IUrlBuilder;
import com.rensavel.WeatherEyeAndroid.core.service.ServiceCallback;
import com.rensavel.WeatherEyeAndroid.tv.core.model.ShortTermsModel;

public class ShortTermService extends ByLocationService {

    private static final String DATA_TYPE = "ShortTerm";

    public ShortTermService(RensavelApplication application, IUrlBuilder urlBuilder) {
        super(application, urlBuilder);
    }

    public String getShortTermModel(LocationModel locationModel, final ServiceCallback<ShortTermsModel> callback) {

        // The returned string is whatever the base getModel returns. The caller's callback is
        // passed straight through, with no extra handling.
        return getModel(locationModel, DATA_TYPE, ShortTermsModel.class, callback);
    }
}
