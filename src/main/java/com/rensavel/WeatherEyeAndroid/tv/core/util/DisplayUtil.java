/*
 * Multiplies by the display density and rounds to nearest: 10 dp at density 1.5 gives 15 px, and 3
 * dp gives 4.5, rounded to 5.
 */
package com.rensavel.WeatherEyeAndroid.tv.core.util;

import android.content.Context;

/**
 * Converts sizes in dp to pixels for the screen's density. Negative values stay negative.
 */
public class DisplayUtil {

    private DisplayUtil() {}

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
