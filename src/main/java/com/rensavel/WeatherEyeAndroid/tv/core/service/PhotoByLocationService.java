/*
 * Looks up photos near a location by building a URL from the location, photo size and two search
 * radii and queueing a request on the shared DataFramework queue. The radii are read from the
 * photo configuration once, when the service is built, and the result goes to a ServiceCallback.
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
import com.rensavel.WeatherEyeAndroid.tv.core.model.PhotoSize;
import com.rensavel.WeatherEyeAndroid.tv.core.model.PhotosByLocationModel;

public class PhotoByLocationService {

    private PhotoByLocationUrlBuilder urlBuilder;
    private TvApplication context;
    private double panoramioCityRadius;
    private double panoramioOtherRadius;

    public PhotoByLocationService(TvApplication context, PhotoByLocationUrlBuilder urlBuilder) {
        this.context = context;
        this.urlBuilder = urlBuilder;

        // Radii are copied at construction, so configuration changes made later do not reach this
        // instance.
        panoramioCityRadius = context.getConfigurationManager().getConfiguration().getPhotoConfig().getCityRadius();
        panoramioOtherRadius = context.getConfigurationManager().getConfiguration().getPhotoConfig().getOtherRadius();
    }

    /**
     * Defaults to PhotoSize.MEDIUM.
     */
    public void getPhotoByLocation(LocationModel location, final ServiceCallback<PhotosByLocationModel> callback) {
        getPhotoByLocation(location, PhotoSize.MEDIUM, callback);
    }

    /**
     * Both radii are passed to the URL builder, which decides which one fits the location.
     */
    public void getPhotoByLocation(LocationModel location, PhotoSize size, final ServiceCallback<PhotosByLocationModel> callback) {
        DataFramework.getInstance(context).addToRequestQueue(new ExpirableModelRequest(urlBuilder.getUrl(location, size, panoramioCityRadius, panoramioOtherRadius), null, PhotosByLocationModel.class,
                new Response.Listener<PhotosByLocationModel>() {
                    @Override
                    public void onResponse(PhotosByLocationModel response) {
                        callback.onResponse(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // When the request layer reports a null error, the callback is never called.
                if (volleyError != null) {
                    callback.onError(new ServiceError(volleyError.getMessage(), volleyError.getCause()));
                }
            }
        }));
    }
}
