/*
 * Loads the lightning layer in two steps. It asks the ILightningUrlBuilder for a URL, then queues
 * an ExpirableModelRequest on the shared DataFramework request queue, which parses the response
 * into a LightningsLayerModel. Volley's success and error listeners pass the outcome on to the
 * caller's ServiceCallback.
 */
package com.rensavel.WeatherEyeAndroid.core.service;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.rensavel.WeatherEyeAndroid.core.data.DataFramework;
import com.rensavel.WeatherEyeAndroid.core.data.ExpirableModelRequest;
import com.rensavel.WeatherEyeAndroid.core.map.MapVisibleRegion;
import com.rensavel.WeatherEyeAndroid.core.map.Position;
import com.rensavel.WeatherEyeAndroid.core.model.LightningsLayerModel;
import com.rensavel.WeatherEyeAndroid.core.model.LocationModel;

public class LightningLayerService implements ILightningLayerService {

	protected ILightningUrlBuilder urlBuilder;
	protected Context context;

	public LightningLayerService(Context context, ILightningUrlBuilder urlBuilder)
	{
		this.urlBuilder = urlBuilder;
		this.context = context;
	}

	@Override
	public void getLightningLayerModel(LocationModel locationModel, Position position, MapVisibleRegion mapVisibleRegion, ServiceCallback<LightningsLayerModel> callback) {

		// Copied into a final local so the anonymous Volley listeners below can capture it.
		final ServiceCallback<LightningsLayerModel> localCallback = callback;
		String url = urlBuilder.getUrl(locationModel, position, mapVisibleRegion);

		// A null URL means no request is queued and the callback is never invoked, neither with a
		// result nor with an error.
		if (url != null) {
			DataFramework.getInstance(context).addToRequestQueue(
					new ExpirableModelRequest<LightningsLayerModel>(
							url,
							null,
							LightningsLayerModel.class,
							new Response.Listener<LightningsLayerModel>() {
								@Override
								public void onResponse(LightningsLayerModel response) {
									localCallback.onResponse(response);
								}
							},
							new Response.ErrorListener() {

								@Override
								public void onErrorResponse(VolleyError error) {
									// A null error is dropped, so in that case the caller's
									// callback hears nothing.
									if (error != null) {
										localCallback.onError(new ServiceError(error.getMessage(), error.getCause()));
									}
								}
							}));
		}
	}
}
