/*
 * Builds a home-screen recommendation notification showing the current weather for one location
 * and posts it on a background thread. doInBackground renders a WeatherRecommendationView into a
 * bitmap, passes it with text, colours and a tap intent to RecommendationBuilder, then hands the
 * result to the NotificationManager. buildWeatherRecommendationIntent supplies the PendingIntent
 * that opens WeatherDetailsActivity with the location serialized as JSON. The application context
 * and notification manager are supplied through the constructor and shared by both steps.
 */
package com.rensavel.WeatherEyeAndroid.tv.core.recommendation;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.rensavel.WeatherEyeAndroid.core.common.JsonUtils;
import com.rensavel.WeatherEyeAndroid.tv.R;
import com.rensavel.WeatherEyeAndroid.tv.app.activity.WeatherDetailsActivity;
import com.rensavel.WeatherEyeAndroid.tv.core.application.TvApplication;
import com.rensavel.WeatherEyeAndroid.tv.core.model.CurrentWeatherModel;
import com.rensavel.WeatherEyeAndroid.tv.core.model.WeatherRecommendationModel;
import com.rensavel.WeatherEyeAndroid.tv.core.ui.WeatherRecommendationView;
import com.rensavel.WeatherEyeAndroid.tv.core.util.BitmapUtil;
import com.rensavel.WeatherEyeAndroid.tv.core.util.IconLookup;
import com.rensavel.WeatherEyeAndroid.tv.core.util.LocationUtil;

public class WeatherRecommendationTask extends AsyncTask<WeatherRecommendationModel, Void, Void> {
    private static final String TAG = "WeatherRecommendationTask";
    private TvApplication application;
    private NotificationManager notificationManager;

    /**
     * A single fixed id means each posted recommendation replaces the previous one instead of
     * stacking, because NotificationManager.notify with an existing id updates that notification.
     */
    private static final int WEATHER_NOTIFICATION_ID = 1;

    public WeatherRecommendationTask(TvApplication application, NotificationManager notificationManager) {
        this.application = application;
        this.notificationManager = notificationManager;
    }

    @Override
    protected Void doInBackground(WeatherRecommendationModel... weatherRecommendations) {
        // Only the first model passed to execute is used; any further arguments are ignored, and
        // calling execute with none throws ArrayIndexOutOfBoundsException here.
        WeatherRecommendationModel weatherRecommendation = weatherRecommendations[0];

        RecommendationBuilder builder = new RecommendationBuilder()
                .setContext(application)
                .setSmallIcon(R.drawable.rec_small_icon);

        CurrentWeatherModel currentWeather = weatherRecommendation.getCurrentWeather();
        // The view is filled with the short location name, condition, temperature with its unit,
        // an icon and a background, all looked up from the current weather, and is later drawn
        // off-screen into the card bitmap.
        WeatherRecommendationView weatherRecommendationView = new WeatherRecommendationView(application)
                .setLocation(LocationUtil.getShortLocationName(weatherRecommendation.getLocation()))
                .setWeatherCondition(currentWeather.getCondition())
                .setTemperature(currentWeather.getTemperature(), currentWeather.getTemperatureUnit())
                .setWeatherIcon(IconLookup.getWeatherIcon(currentWeather.getIcon()))
                .setBackground(IconLookup.getLargeWeatherBackground(currentWeather.getWeatherType()));

        // The same id is given to the builder, the tap intent and notify, so the opened activity
        // receives the id of the notification it came from.
        Notification notification = builder
                .setBackground(weatherRecommendation.getCardImageUrl())
                .setId(WEATHER_NOTIFICATION_ID)
                .setPriority(Notification.PRIORITY_MAX)
                .setTitle(application.getString(R.string.weather_recommendation_title))
                .setDescription(application.getString(R.string.weather_recommendation_description))
                .setIntent(buildWeatherRecommendationIntent(application, weatherRecommendation, WEATHER_NOTIFICATION_ID))
                .setBitmap(BitmapUtil.convertViewToBitmap(weatherRecommendationView.getView(), 234, 176))
                .setFooterColor(application.getResources().getColor(R.color.rec_footer_bg))
                .build();

        // Posting happens on the task's worker thread; nothing is returned because onPostExecute
        // is not overridden.
        notificationManager.notify(WEATHER_NOTIFICATION_ID, notification);
        return null;
    }

    /**
     * The intent carries the location as a JSON string under "intent_extra_data_key" and the
     * notification id under "NotificationId", which WeatherDetailsActivity is expected to read.
     */
    private static PendingIntent buildWeatherRecommendationIntent(Context context, WeatherRecommendationModel weatherRecommendation, int id) {
        Intent intent = new Intent(context, WeatherDetailsActivity.class);
        // Using the recommendation id as the action makes intents for different recommendations
        // distinct under Intent.filterEquals, which ignores extras, so they do not collapse into
        // one PendingIntent.
        intent.setAction(weatherRecommendation.getId());
        intent.putExtra("intent_extra_data_key", JsonUtils.classToString(weatherRecommendation.getLocation()));
        intent.putExtra("NotificationId", id);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addParentStack(WeatherDetailsActivity.class);
        stackBuilder.addNextIntent(intent);
        // The task stack adds the parent activities declared for WeatherDetailsActivity, so Back
        // from the details screen goes to its parent rather than leaving the app;
        // FLAG_UPDATE_CURRENT swaps in the new extras when a matching PendingIntent already
        // exists.
        return stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
