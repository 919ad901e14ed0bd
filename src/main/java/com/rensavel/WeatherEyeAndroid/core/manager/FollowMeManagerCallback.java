/*
 * Callback that receives one response value from a manager.
 */
package com.rensavel.WeatherEyeAndroid.core.manager;

public interface FollowMeManagerCallback<T> {

    void onResponse(T response);
}
