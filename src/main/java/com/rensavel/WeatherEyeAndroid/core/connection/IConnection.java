/*
 * Performs one request for a URL and reports the bytes and status code; callers may pass null
 * options.
 */
package com.rensavel.WeatherEyeAndroid.core.connection;

import android.content.Context;

public interface IConnection {

    public ConnectionResultInfo execute(String url, Context context, ConnectionOptions options);
}
