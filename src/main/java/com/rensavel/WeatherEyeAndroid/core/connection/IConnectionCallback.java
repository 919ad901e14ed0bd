/*
 * Receives the result of an async fetch together with the token that performConnectionAsync
 * returned for it.
 */
package com.rensavel.WeatherEyeAndroid.core.connection;

import com.rensavel.WeatherEyeAndroid.core.utilities.AsyncRequestToken;

public interface IConnectionCallback {

    public void connectionReceived(ConnectionResult result, AsyncRequestToken asyncRequestToken);
}
