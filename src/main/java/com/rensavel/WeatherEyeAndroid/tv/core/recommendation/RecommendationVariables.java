/*
 * Shared constants for the recommendation code: intent extra keys, the card size in pixels, and
 * type and notification markers.
 */
package com.rensavel.WeatherEyeAndroid.tv.core.recommendation;

public class RecommendationVariables {

    public static final int WEATHER_RECOMMENDATION = 0;
    public static final int VIDEO_RECOMMENDATION = 1;
    public static final String NOTIFICATION_ID = "NotificationId";
    /**
     * The tasks resize and center-crop card bitmaps to 313 by 176 with these two values.
     */
    public static final int CARD_WIDTH = 313;
    public static final int CARD_HEIGHT = 176;
    public static final int NO_NOTIFICATION = -1;
    public static final String SHOW_RECOMMENDED_CONTENT_ACTION = "ShowRecommendedContentAction";
    public static final String RECOMMENDATION_MODEL = "RecommendationModel";
}
