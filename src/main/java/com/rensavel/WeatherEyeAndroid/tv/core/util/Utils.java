/*
 * Delegates to DisplayUtil.dpToPx, so both give the same rounded pixel count.
 */
package com.rensavel.WeatherEyeAndroid.tv.core.util;

import android.content.Context;

/**
 * Size conversions for card and bitmap dimensions.
 */
public class Utils {

    private Utils() {}

    public static int convertDpToPixel(Context context, int dp) {
        return DisplayUtil.dpToPx(context, dp);
    }
}
