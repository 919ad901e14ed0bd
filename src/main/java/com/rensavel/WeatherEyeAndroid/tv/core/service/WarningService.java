/*
 * Requests alert data for a location through the shared by-location service, parsing the response
 * into a WarningsModel for the caller's callback.
 */
package com.rensavel.WeatherEyeAndroid.tv.core.service;

import com.rensavel.WeatherEyeAndroid.core.RensavelApplication;
import com.rensavel.WeatherEyeAndroid.core.model.LocationModel;
import com.rensavel.WeatherEyeAndroid.core.service.ByLocationService;
import com.rensavel.WeatherEyeAndroid.core.service.IUrlBuilder;
import com.rensavel.WeatherEyeAndroid.core.service.ServiceCallback;
import com.rensavel.WeatherEyeAndroid.tv.core.model.WarningsModel;

public class WarningService extends ByLocationService {

    private static final String DATA_TYPE = "Alerts";

    public WarningService(RensavelApplication application, IUrlBuilder urlBuilder) {
        super(application, urlBuilder);
    }

    public String getWarningsModel(LocationModel locationModel, final ServiceCallback<WarningsModel> callback) {
        // Passes the caller's callback straight through, so results and errors reach it as the
        // base service reports them.
        return getModel(locationModel, DATA_TYPE, WarningsModel.class, callback);
    }
}
