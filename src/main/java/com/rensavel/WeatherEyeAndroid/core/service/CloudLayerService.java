/*
 * Fetches the precipitation-and-cloud layer for a location and visible map region. The radar URL
 * builder produces the address, and an expirable request queued in the shared DataFramework
 * delivers the parsed model or the error to the callback.
 */
package com.rensavel.WeatherEyeAndroid.core.service;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.rensavel.WeatherEyeAndroid.core.data.DataFramework;
import com.rensavel.WeatherEyeAndroid.core.data.ExpirableModelRequest;
import com.rensavel.WeatherEyeAndroid.core.map.MapVisibleRegion;
import com.rensavel.WeatherEyeAndroid.core.model.CloudsLayerModel;
import com.rensavel.WeatherEyeAndroid.core.model.LocationModel;

public class CloudLayerService implements ICloudLayerService {
	private static final String DATA_TYPE = "PrecipitationAndCloud";
	
	protected Context context;
	protected IRadarUrlBuilder urlBuilder;
	
	public CloudLayerService(Context context, IRadarUrlBuilder urlBuilder) {
		this.context = context;
		this.urlBuilder = urlBuilder;
	}
	
	@Override
	public void getCloudLayerModel(LocationModel location, MapVisibleRegion mapVisibleRegion, final ServiceCallback<CloudsLayerModel> callback) {
		// A null URL queues nothing, and the callback is never called; an empty URL is still
		// queued.
		String url = urlBuilder.getUrl(DATA_TYPE, location, mapVisibleRegion);
		if (url != null) {
			DataFramework dataFw = DataFramework.getInstance(context);
			// Unlike ByLocationService, no data code is given, and the request is queued without a
			// tag.
			ExpirableModelRequest<CloudsLayerModel> modelRequest = new ExpirableModelRequest<CloudsLayerModel>(url, null, CloudsLayerModel.class,
					new Response.Listener<CloudsLayerModel>() {
						@Override
						public void onResponse(CloudsLayerModel response) {
							callback.onResponse(response);
						}
					},
					new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							// Null errors are dropped without notifying the callback.
							if (error != null) {
								callback.onError(new ServiceError(error.getMessage(), error.getCause()));
							}
						}

					});
			dataFw.addToRequestQueue(modelRequest);
		}
	}
}
