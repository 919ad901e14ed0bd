/*
 * Fetches the live channel schedule from the URL in the configuration, as either a full
 * TvInputModel or a lighter LightTvInputModel. The no-argument getTvInput blocks on a direct HTTP
 * call and throws on I/O failure. The callback versions queue a Volley request on the shared
 * DataFramework queue and report back through ServiceCallback. All three read the URL from the
 * configuration on each call.
 */
package com.rensavel.WeatherEyeAndroid.tv.core.service;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.rensavel.WeatherEyeAndroid.core.data.DataFramework;
import com.rensavel.WeatherEyeAndroid.core.data.ExpirableModelRequest;
import com.rensavel.WeatherEyeAndroid.core.service.ServiceCallback;
import com.rensavel.WeatherEyeAndroid.core.service.ServiceError;
import com.rensavel.WeatherEyeAndroid.tv.core.application.TvApplication;
import com.rensavel.WeatherEyeAndroid.tv.core.model.LightTvInputModel;
import com.rensavel.WeatherEyeAndroid.tv.core.model.TvInputModel;
import com.rensavel.WeatherEyeAndroid.tv.core.util.HttpUtil;

import java.io.IOException;

public class TvInputService {

    private TvApplication tvApplication;

    public TvInputService(TvApplication tvApplication) {
        this.tvApplication = tvApplication;
    }

    public TvInputModel getTvInput() throws IOException {

       return HttpUtil.get(getUrl(), TvInputModel.class);
    }

    public void getLightTvInput(final ServiceCallback<LightTvInputModel> callback) {

        Response.Listener<LightTvInputModel> successListener = new Response.Listener<LightTvInputModel>() {

            @Override
            public void onResponse(LightTvInputModel response) {
                callback.onResponse(response);
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // A null Volley error still reports a failure, with an empty message, so the
                // caller always hears back.
                if (error != null) {
                    callback.onError(new ServiceError(error.getMessage(), error.getCause()));
                } else {
                    callback.onError(new ServiceError(""));
                }
            }
        };

        // The result arrives later through the Volley listeners; this method returns once the
        // request is queued.
        DataFramework.getInstance(tvApplication).addToRequestQueue(new ExpirableModelRequest<LightTvInputModel>(getUrl(), null, LightTvInputModel.class, successListener, errorListener));
    }

    public void getTvInput(final ServiceCallback<TvInputModel> callback) {

        Response.Listener<TvInputModel> successListener = new Response.Listener<TvInputModel>() {

            @Override
            public void onResponse(TvInputModel response) {
                callback.onResponse(response);
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Only a non-null error is forwarded here; unlike getLightTvInput, there is no
                // branch for a null error.
                if (error != null) {
                    callback.onError(new ServiceError(error.getMessage(), error.getCause()));
                }
            }
        };

        DataFramework.getInstance(tvApplication).addToRequestQueue(new ExpirableModelRequest<TvInputModel>(getUrl(), null, TvInputModel.class, successListener, errorListener));
    }

    private String getUrl() {
        // Looked up through the configuration manager on every call rather than stored.
        return  tvApplication.getConfigurationManager().getConfiguration().getLiveChannel().getScheduleUrl();
    }


}
