/*
 * Refreshes the recommendation cards each time the service is started. Each handled intent asks a
 * new RecommendationProvider for a video recommendation and for a weather recommendation. Each
 * successful result goes to its own AsyncTask, which builds and posts the notification. The two
 * requests are independent, and errors from either are dropped, so no card is posted for that
 * request.
 */
package com.rensavel.WeatherEyeAndroid.tv.core.recommendation;

import android.app.IntentService;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.rensavel.WeatherEyeAndroid.core.service.ServiceCallback;
import com.rensavel.WeatherEyeAndroid.core.service.ServiceError;
import com.rensavel.WeatherEyeAndroid.tv.core.application.TvApplication;
import com.rensavel.WeatherEyeAndroid.tv.core.model.VideoRecommendationModel;
import com.rensavel.WeatherEyeAndroid.tv.core.model.WeatherRecommendationModel;

public class RecommendationsService extends IntentService {

    private static final String TAG = "RecommendationsService";
    private NotificationManager notificationManager;

    public RecommendationsService() {
        super("RecommendationsService");

    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The NotificationManager is looked up once and kept in the field for later intents
        // handled by this service instance.
        if (notificationManager == null) {
            notificationManager = (NotificationManager) getApplicationContext()
                    .getSystemService(Context.NOTIFICATION_SERVICE);
        }

        new RecommendationProvider(getTvApplication()).getVideoRecommendation(new ServiceCallback<VideoRecommendationModel>() {
            @Override
            public void onResponse(VideoRecommendationModel videoRecommendation) {
                // Each success starts a fresh task, because an AsyncTask instance can be executed
                // only once.
                new VideoRecommendationTask((TvApplication) getApplicationContext(), notificationManager).execute(videoRecommendation);
            }

            @Override
            public void onError(ServiceError serviceError) {

            }
        });


        new RecommendationProvider(getTvApplication()).getWeatherRecommendation(new ServiceCallback<WeatherRecommendationModel>() {
            @Override
            public void onResponse(WeatherRecommendationModel weatherRecommendation) {
                new WeatherRecommendationTask((TvApplication) getApplicationContext(), notificationManager).execute(weatherRecommendation);
            }

            @Override
            public void onError(ServiceError serviceError) {

            }
        });
    }

    private TvApplication getTvApplication() {
        return (TvApplication) getApplication();
    }
}
