/*
 * Fetches per-location weather for the visible map area, used to draw a weather layer on the map.
 * The area is first turned into a URL by the WeatherLayerUrlBuilder. The request then goes onto
 * the shared Volley queue from DataFramework. The JSON array reply is parsed into one
 * WeatherLayerModel and passed to the caller's callback on success, or turned into a ServiceError
 * on failure.
 */
package com.rensavel.WeatherEyeAndroid.tv.core.service;

import android.content.Context;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.rensavel.WeatherEyeAndroid.core.RensavelApplication;
import com.rensavel.WeatherEyeAndroid.core.data.DataFramework;
import com.rensavel.WeatherEyeAndroid.core.service.ServiceCallback;
import com.rensavel.WeatherEyeAndroid.core.service.ServiceError;
import com.rensavel.WeatherEyeAndroid.tv.core.map.MapsBoundingBox;
import com.rensavel.WeatherEyeAndroid.tv.core.model.WeatherLayerByLocationModel;
import com.rensavel.WeatherEyeAndroid.tv.core.model.WeatherLayerModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeatherLayerService {

    protected WeatherLayerUrlBuilder urlBuilder;
    protected Context context;

    public WeatherLayerService(RensavelApplication application, WeatherLayerUrlBuilder weatherLayerUrlBuilder) {
        urlBuilder = weatherLayerUrlBuilder;
        context = application;
    }

    /**
     * Works asynchronously: the method returns once the request is queued, and the result arrives
     * later through the callback.
     */
    public void getWeatherMapModel(MapsBoundingBox mapsBoundingBox, final ServiceCallback<WeatherLayerModel> callback) {
        final String url = urlBuilder.getUrl(mapsBoundingBox);
        // With a null URL no request is queued and the callback is never invoked, so callers get
        // no answer at all.
        if (url != null) {
            Log.i("MapsTest", "MapsService: " + url);
            DataFramework.getInstance(context).addToRequestQueue(new JsonArrayRequest(url,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                    WeatherLayerModel weatherLayerModel = new WeatherLayerModel();
                    // Each array element is read as an object. Y gives the latitude and X the
                    // longitude, and the name, description, icon and both temperature strings are
                    // kept as text.
                    for (int i = 0; i < response.length(); i++) {
                        try {
                            JSONObject locationWeatherMapObject = (JSONObject) response.get(i);
                            WeatherLayerByLocationModel locationWeatherMap = new WeatherLayerByLocationModel();
                            locationWeatherMap.setLatitude(locationWeatherMapObject.getDouble("Y"));
                            locationWeatherMap.setLongitude(locationWeatherMapObject.getDouble("X"));
                            locationWeatherMap.setLocation(locationWeatherMapObject.getString("name_en"));
                            locationWeatherMap.setCondition(locationWeatherMapObject.getString("desc_en"));
                            locationWeatherMap.setIcon(locationWeatherMapObject.getString("icon"));
                            locationWeatherMap.setTemperatureC(locationWeatherMapObject.getString("temp_c"));
                            locationWeatherMap.setTemperatureF(locationWeatherMapObject.getString("temp_f"));

                            weatherLayerModel.addLocationWeatherMap(locationWeatherMap);
                            } catch(JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // Called once after the loop, so the model may hold fewer entries than the
                        // reply, or none for an empty array.
                        callback.onResponse(weatherLayerModel);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    // Only a non-null Volley error is forwarded as a ServiceError with its message
                    // and cause.
                    if (error != null) {
                        callback.onError(new ServiceError(error.getMessage(), error.getCause()));
                    }
                    }
            }));
        }
    }
}
