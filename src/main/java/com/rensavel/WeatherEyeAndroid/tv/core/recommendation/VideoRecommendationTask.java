/*
 * Posts a high-priority recommendation card for a suggested video from a background thread. The
 * card takes the video's title and a fixed description string, and the card image URL serves as
 * both background and bitmap. It is posted under notification ID 2, so a new run replaces the old
 * card. Clicking it opens VideoPlaybackActivity through a back stack built from that activity's
 * declared parents.
 */
package com.rensavel.WeatherEyeAndroid.tv.core.recommendation;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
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

public class VideoRecommendationTask extends AsyncTask<VideoRecommendationModel, Void, Void> {

    /**
     * Differs from the IDs 0 and 3 used by the playing-video and live tasks, so these cards can be
     * shown alongside theirs.
     */
    private static final int VIDEO_NOTIFICATION_ID = 2;
    private static final String TAG = "VideoRecommendationTask";

    private TvApplication application;
    private NotificationManager notificationManager;

    public VideoRecommendationTask(TvApplication application, NotificationManager notificationManager) {
        this.application = application;
        this.notificationManager = notificationManager;
    }

    @Override
    protected Void doInBackground(VideoRecommendationModel... videoRecommendationModels) {
        VideoRecommendationModel videoRecommendation = videoRecommendationModels[0];
        RecommendationBuilder builder = new RecommendationBuilder()
                .setContext(application)
                .setSmallIcon(R.drawable.rec_small_icon)
                .setBackground(videoRecommendation.getCardImageUrl())
                .setId(VIDEO_NOTIFICATION_ID)
                .setPriority(Notification.PRIORITY_HIGH)
                .setTitle(videoRecommendation.getVideo().getTitle())
                .setDescription(application.getString(R.string.video_recommendation_description))
                .setIntent(buildVideoRecommendationIntent(application, videoRecommendation, VIDEO_NOTIFICATION_ID))
                .setFooterColor(application.getResources().getColor(R.color.rec_footer_bg));

        // Synchronous Picasso load, allowed here because doInBackground runs off the main thread;
        // on failure the card is posted without a bitmap.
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
        notificationManager.notify(VIDEO_NOTIFICATION_ID, notification);

        return null;
    }

    private static PendingIntent buildVideoRecommendationIntent(Context context, VideoRecommendationModel recommendationModel, int notificationId) {
        Intent intent = new Intent(context, VideoPlaybackActivity.class);
        // The recommendation id becomes the intent action, and actions take part in matching. An
        // id of "02" therefore keeps this pending intent apart from ones with other actions, such
        // as the ACTION_MAIN intent of PlayingVideoRecommendationTask.
        intent.setAction(recommendationModel.getId());
        intent.putExtra("intent_extra_data_key", JsonUtils.classToString(recommendationModel.getVideo()));
        intent.putExtra(RecommendationVariables.NOTIFICATION_ID, notificationId);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        // Adds the parent activities declared for VideoPlaybackActivity in the manifest, so Back
        // from playback walks up through them.
        stackBuilder.addParentStack(VideoPlaybackActivity.class);
        stackBuilder.addNextIntent(intent);
        // Request code 0 with FLAG_UPDATE_CURRENT: an existing matching pending intent keeps its
        // identity but takes the new video JSON and notification ID extras.
        PendingIntent pendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
        return pendingIntent;
    }

}
