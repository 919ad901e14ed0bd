/*
 * Fetches location-based models. getModel asks the URL builder for an address, wraps it in an
 * expirable model request keyed by the location's data code, and queues it in the shared
 * DataFramework under a random tag. Responses and errors are passed on to the caller's callback,
 * and the returned tag is what cancelRequests takes.
 */
package com.rensavel.WeatherEyeAndroid.core.service;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.rensavel.WeatherEyeAndroid.core.RensavelApplication;
import com.rensavel.WeatherEyeAndroid.core.data.DataFramework;
import com.rensavel.WeatherEyeAndroid.core.data.ExpirableModelRequest;
import com.rensavel.WeatherEyeAndroid.core.data.IExpirableModelUpdated;
import com.rensavel.WeatherEyeAndroid.core.model.ExpirableModel;
import com.rensavel.WeatherEyeAndroid.core.model.LocationModel;

import java.util.UUID;

public class ByLocationService implements IService, IExpirableModelUpdated {
	protected IUrlBuilder mUrlBuilder;
	protected RensavelApplication mContext;

	public ByLocationService(RensavelApplication context, IUrlBuilder urlBuilder) {
		mUrlBuilder = urlBuilder;
		mContext = context;
	}
	
	/*
	 * Produce the request Url 
	 */
	protected String getUrl(String dataType, LocationModel location)
	{
		return mUrlBuilder.getUrl(dataType, location);
	}
	
	protected <T extends ExpirableModel> String getModel(LocationModel location, String dataType, Class<T> objectClass, final ServiceCallback<T> callback)
	{
		// A new random tag is made on each call, so cancelling by it targets only this request.
		String requestTag = String.valueOf(UUID.randomUUID());
		String url = getUrl(dataType, location);
        // With a null or empty URL, the callback gets an error synchronously, before this method
        // returns. The tag is still returned, though nothing was queued.
        if (url != null && url.length() > 0) {
			// This service is registered as the request's IExpirableModelUpdated listener.
			ExpirableModelRequest<T> modelRequest = new ExpirableModelRequest<T>(url, location.getDataCode(), objectClass,
					new Response.Listener<T>() {
						@Override
						public void onResponse(T response) {
							callback.onResponse(response);
						}
					},
					new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							// A null Volley error is dropped, and the callback is not notified.
							if (error != null) {
								callback.onError(new ServiceError(error.getMessage(), error.getCause()));
							}
						}

					}, this);
			
			DataFramework dataFw = DataFramework.getInstance(mContext);
			dataFw.addToRequestQueue(modelRequest, requestTag);        
		} else {
			callback.onError(new ServiceError("Invalid url, null or empty"));
        }
		
        return requestTag;
    }
	
	@Override
	public void cancelRequests(String requestTag)
	{
		DataFramework.getInstance(mContext).cancelRequests(requestTag);
	}

	@Override
	public void expirableModelUpdated(String modelUrl, Class myClass) {
		// the base class does not care about the expired model, but this method should be overridden in the derived class if necessary
		
	}
}
