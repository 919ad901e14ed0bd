/*
 * Fetches the traffic map layer for a location and visible region. The flow matches the
 * precipitation layer service, except that the URL builder takes no data type. Parsed results are
 * forwarded, and Volley errors are wrapped in ServiceError. No tag is attached and nothing is
 * returned.
 */
package com.rensavel.WeatherEyeAndroid.core.service;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.rensavel.WeatherEyeAndroid.core.data.DataFramework;
import com.rensavel.WeatherEyeAndroid.core.data.ExpirableModelRequest;
import com.rensavel.WeatherEyeAndroid.core.map.MapVisibleRegion;
import com.rensavel.WeatherEyeAndroid.core.model.LocationModel;
import com.rensavel.WeatherEyeAndroid.core.model.TrafficLayerModel;

public class TrafficLayerService implements ITrafficLayerService {

    protected Context context;
    /**
     * Typed as ITrafficUrlBuilder, whose getUrl takes only the location and region.
     */
    protected ITrafficUrlBuilder urlBuilder;

    public TrafficLayerService(Context context, ITrafficUrlBuilder urlBuilder) {
        this.context = context;
        this.urlBuilder = urlBuilder;
    }

    @Override
    public void getTrafficLayerModel(LocationModel location, MapVisibleRegion visibleRegion, final ServiceCallback<TrafficLayerModel> callback) {
        String url = urlBuilder.getUrl(location, visibleRegion);
        // A null URL ends the call silently, with no callback invoked. An empty string passes and
        // is queued.
        if(url != null) {
            ExpirableModelRequest<TrafficLayerModel> request =

                    new ExpirableModelRequest<TrafficLayerModel>(url, null, TrafficLayerModel.class,

                            new Response.Listener<TrafficLayerModel>() {
                                @Override
                                public void onResponse(TrafficLayerModel result) {
                                    callback.onResponse(result);
                                }
                            },
                            new Response.ErrorListener() {

                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    // Null errors are not forwarded, so the callback stays silent
                                    // for them.
                                    if (error != null) {
                                        callback.onError(new ServiceError(error.getMessage(), error.getCause()));
                                    }
                                }
                            }
                    );

            // Added without a tag, so it is not returned to the caller for cancellation.
            DataFramework.getInstance(context).addToRequestQueue(request);
        }
    }
}
