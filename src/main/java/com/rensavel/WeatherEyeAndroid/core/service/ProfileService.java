/*
 * Requests a location profile for a LocationModel. getModel asks the url builder for an
 * "Observation" URL and queues an expirable request under a fresh random UUID tag. It returns that
 * tag so the caller can later hand it to cancelRequests. On success the location's data code is
 * stamped onto the response before it is forwarded. A null or empty URL reports an error right
 * away and returns null.
 */
package com.rensavel.WeatherEyeAndroid.core.service;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.rensavel.WeatherEyeAndroid.core.data.DataFramework;
import com.rensavel.WeatherEyeAndroid.core.data.ExpirableModelRequest;
import com.rensavel.WeatherEyeAndroid.core.model.LocationModel;
import com.rensavel.WeatherEyeAndroid.core.model.LocationProfileModel;

import java.util.UUID;

public class ProfileService implements IService {



    @Override
    public void cancelRequests(String tag){
        // Cancels through the shared DataFramework instance, keyed by the tag that getModel
        // returned.
        DataFramework.getInstance(mContext).cancelRequests(tag);
    }
    protected Context mContext;
    protected IUrlBuilder mUrlBuilder;
    protected final static String DATA_TYPE = "Observation";
    protected final static String defaultRequestTag = "ProfileServiceRequest";

    public ProfileService(Context context, IUrlBuilder urlBuilder) {
        mUrlBuilder = urlBuilder;
        mContext = context;
    }

    /**
     * Protected hook, so a subclass can change how the URL is derived while getModel stays as it
     * is.
     */
    protected String getUrl(String type, LocationModel inLocation){
        return mUrlBuilder.getUrl(type, inLocation);
    }

    public String getModel(LocationModel location, final ServiceCallback<LocationProfileModel> callback) {
        String url = getUrl(DATA_TYPE, location);

        String tag = null;
        // Both a null URL and "" fail this check and go to the error branch.
        if(url != null && url.length()>0) {

            // adding a tag
            tag = String.valueOf(UUID.randomUUID());
            // The location is dereferenced here without a null check, so a null location throws
            // NullPointerException once a URL was produced. Its data code is also passed to the
            // request.
            ExpirableModelRequest<LocationProfileModel> request = new ExpirableModelRequest<LocationProfileModel>(url, location.getDataCode(), LocationProfileModel.class,
                    new Response.Listener<LocationProfileModel>() {
                        @Override
                        public void onResponse(LocationProfileModel response) {
                            // Overwrites the response's data code with the requesting location's,
                            // so the caller can match the response to the location it asked for.
                            response.setDataCode(location.getDataCode());
                            callback.onResponse(response);
                        }
                    },
                    new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // A null error is dropped without notifying the callback.
                            if (error != null) {
                                callback.onError(new ServiceError(error.getMessage(), error.getCause()));
                            }
                        }
                    }, null);

            DataFramework.getInstance(mContext).addToRequestQueue(request, tag);

        } else {
            // onError runs synchronously, before getModel returns, and the returned tag is null.
            callback.onError(new ServiceError("Invalid url, null or empty"));
        }
        return tag;
    }
}
