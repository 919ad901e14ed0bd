/*
 * Wraps Uri.parse so that any exception yields null instead of propagating.
 */
package com.rensavel.WeatherEyeAndroid.tv.core.util;

import android.net.Uri;

public class UriUtil {
    public static Uri parse(String url) {
        Uri uri = null;
        try { uri = Uri.parse(url); } catch (Exception ignore) { }
        return uri;
    }
}
