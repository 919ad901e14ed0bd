/*
 * Fetches the precipitation map layer for a location and visible region. The radar URL builder is
 * asked for a URL under the fixed "Precipitation" type. The request goes onto the shared
 * DataFramework queue as an ExpirableModelRequest. A parsed PrecipitationsLayerModel goes straight
 * to the callback, and a Volley error is wrapped in a ServiceError. Nothing is returned and no tag
 * is attached.
 */
package com.rensavel.WeatherEyeAndroid.core.service;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.rensavel.WeatherEyeAndroid.core.data.DataFramework;
import com.rensavel.WeatherEyeAndroid.core.data.ExpirableModelRequest;
import com.rensavel.WeatherEyeAndroid.core.map.MapVisibleRegion;
import com.rensavel.WeatherEyeAndroid.core.model.LocationModel;
import com.rensavel.WeatherEyeAndroid.core.model.PrecipitationsLayerModel;

public class PrecipitationLayerService implements IPrecipitationLayerService {

    /**
     * Passed as the type argument to IRadarUrlBuilder.getUrl, which selects which layer the URL
     * asks for.
     */
    private static final String DATA_TYPE = "Precipitation";

    protected Context context;
    protected IRadarUrlBuilder urlBuilder;

    public PrecipitationLayerService(Context context, IRadarUrlBuilder urlBuilder) {
        this.context = context;
        this.urlBuilder = urlBuilder;
    }

    @Override
    public void getPrecipitationLayerModel(LocationModel location, MapVisibleRegion visibleRegion, final ServiceCallback<PrecipitationsLayerModel> callback) {
        String url = urlBuilder.getUrl(DATA_TYPE, location, visibleRegion);
        // When the builder returns null, the method simply returns: the callback gets neither
        // onResponse nor onError. An empty string is not rejected here and is queued.
        if(url != null) {
            ExpirableModelRequest<PrecipitationsLayerModel> request =

                    new ExpirableModelRequest<PrecipitationsLayerModel>(url, null, PrecipitationsLayerModel.class,

                            new Response.Listener<PrecipitationsLayerModel>() {
                                @Override
                                public void onResponse(PrecipitationsLayerModel result) {
                                    callback.onResponse(result);
                                }
                            },
                            new Response.ErrorListener() {

                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    // A null error is dropped, so the callback is never notified
                                    // for it.
                                    if (error != null) {
                                        callback.onError(new ServiceError(error.getMessage(), error.getCause()));
                                    }
                                }
                            }
                    );

            // Queued without a tag, unlike ProfileService and SearchService, which pass a random
            // UUID tag that they also return to the caller.
            DataFramework.getInstance(context).addToRequestQueue(request);
        }
    }
}
