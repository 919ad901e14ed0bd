package com.rensavel.WeatherEyeAndroid.tv.core.util;

public final class RandomUtil {

    private RandomUtil() {

    }

    public static double getDouble(double min, double max) {
        // Result lies in [min, max) because Math.random never returns 1.0.
        return (Math.random() * (max - min) + min);
    }

    // Both bounds are included in the possible results
    public static int getInt(int min, int max) {
        // Adding 1.0 before flooring lets max be reached: getInt(1, 3) draws from [1, 4) and
        // floors to 1, 2 or 3.
        return (int)Math.floor(getDouble(min, max + 1.0));
    }
}
