/*
 * A ConnectionManager whose requests always go through HttpURLConnection, using
 * JavaNetConnectionFactory.
 */
package com.rensavel.WeatherEyeAndroid.core.connection;

import android.content.Context;

public class JavaNetConnectionManager extends ConnectionManager
{
    public JavaNetConnectionManager(Context context) {
        super(context, new JavaNetConnectionFactory());
    }
}
