/*
 * Shared intent extra key names, plus -1 marking that no notification applies.
 */
package com.rensavel.WeatherEyeAndroid.tv.core.intent;

public class IntentVariables {
    public static final String EXTRA_DATA_KEY = "intent_extra_data_key";

    public static final String NOTIFICATION_ID = "NotificationId";

    public static final int NO_NOTIFICATION = -1;
}
