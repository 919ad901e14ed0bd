/*
 * Posts a "now playing" recommendation card for the video passed to execute, working on a
 * background thread. The card uses the video's own title and maximum priority. The card image URL
 * serves as both background and bitmap source, and Picasso resizes and center-crops it to card
 * size. Notification ID 0 means each run replaces the previous playing card. The click intent
 * opens VideoPlaybackActivity, with the video serialized to JSON and the notification ID as
 * extras.
 */
package com.rensavel.WeatherEyeAndroid.tv.core.recommendation;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;

import com.rensavel.WeatherEyeAndroid.core.common.JsonUtils;
import com.rensavel.WeatherEyeAndroid.tv.R;
import com.rensavel.WeatherEyeAndroid.tv.app.activity.VideoPlaybackActivity;
import com.rensavel.WeatherEyeAndroid.tv.core.application.TvApplication;
import com.rensavel.WeatherEyeAndroid.tv.core.model.VideoRecommendationModel;
import com.squareup.picasso.Picasso;

public class PlayingVideoRecommendationTask extends AsyncTask<VideoRecommendationModel, Void, Void> {

    private static final int PLAYING_VIDEO_NOTIFICATION_ID = 0;
    private static final String TAG = "VideoRecommendationTask";

    private TvApplication application;
    private NotificationManager notificationManager;

    public PlayingVideoRecommendationTask(TvApplication application, NotificationManager notificationManager) {
        this.application = application;
        this.notificationManager = notificationManager;
    }

    @Override
    protected Void doInBackground(VideoRecommendationModel... videoRecommendationModels) {
        // Only the first model passed to execute is used; an empty argument list throws.
        VideoRecommendationModel videoRecommendation = videoRecommendationModels[0];
        RecommendationBuilder builder = new RecommendationBuilder()
                .setContext(application)
                .setSmallIcon(R.drawable.rec_small_icon)
                .setBackground(videoRecommendation.getCardImageUrl())
                .setId(PLAYING_VIDEO_NOTIFICATION_ID)
                .setPriority(Notification.PRIORITY_MAX)
                .setTitle(videoRecommendation.getVideo().getTitle())
                .setDescription(application.getString(R.string.recommendation_now_playiing))
                .setIntent(buildVideoRecommendationIntent(application, videoRecommendation, PLAYING_VIDEO_NOTIFICATION_ID))
                .setFooterColor(application.getResources().getColor(R.color.rec_footer_bg));


        // Picasso's synchronous get() needs a worker thread; a load failure is only logged, and
        // the notification is posted without the bitmap.
        try {
            Bitmap bitmap = Picasso
                    .with(application)
                    .load(videoRecommendation.getCardImageUrl())
                    .resize(RecommendationVariables.CARD_WIDTH, RecommendationVariables.CARD_HEIGHT)
                    .centerCrop()
                    .get();
            builder.setBitmap(bitmap);
        } catch (Exception e) {
            Log.e(TAG, "Could not create recommendation: " + e);
        }

        Notification notification = builder.build();
        notificationManager.notify(PLAYING_VIDEO_NOTIFICATION_ID, notification);

        return null;
    }

    private static PendingIntent buildVideoRecommendationIntent(Context context, VideoRecommendationModel recommendationModel, int notificationId) {
        Intent intent = new Intent(context, VideoPlaybackActivity.class);
        intent.setAction(recommendationModel.getId());
        // The intent ends up with ACTION_MAIN and the leanback launcher category; intent matching
        // ignores extras, so every card from this task matches the same pending intent.
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LEANBACK_LAUNCHER);
        // The whole video model travels as a JSON string under the key intent_extra_data_key, and
        // the notification ID travels under RecommendationVariables.NOTIFICATION_ID.
        intent.putExtra("intent_extra_data_key", JsonUtils.classToString(recommendationModel.getVideo()));
        intent.putExtra(RecommendationVariables.NOTIFICATION_ID, notificationId);

        // Request code 0 with FLAG_UPDATE_CURRENT, so an existing matching pending intent gets the new extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        return pendingIntent;
    }
}
