/*
 * Posts a fixed "live" now-playing recommendation card from a background thread. doInBackground
 * rewrites the title, thumbnail, id and type of the passed video recommendation and hands it to
 * RecommendationBuilder together with a string-resource title. It loads the bundled live tile
 * through Picasso at card size and posts the result under notification ID 3. The card's click
 * intent either views the video URL directly or, when there is no URL, opens the setup screen of
 * the app's own RichTvInputService input.
 */
package com.rensavel.WeatherEyeAndroid.tv.core.recommendation;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.tv.TvContract;
import android.media.tv.TvInputInfo;
import android.media.tv.TvInputManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.rensavel.WeatherEyeAndroid.core.utilities.StringUtil;
import com.rensavel.WeatherEyeAndroid.tv.R;
import com.rensavel.WeatherEyeAndroid.tv.core.application.TvApplication;
import com.rensavel.WeatherEyeAndroid.tv.core.model.RecommendationType;
import com.rensavel.WeatherEyeAndroid.tv.core.model.VideoRecommendationModel;
import com.rensavel.WeatherEyeAndroid.tv.liveapp.rich.RichTvInputService;
import com.squareup.picasso.Picasso;

public class LiveTvRecommendationTask extends AsyncTask<VideoRecommendationModel, Void, Void> {

    /**
     * Fixed ID, so each post replaces the previous live card instead of stacking; it differs from
     * the IDs 0 and 2 used by the playing-video and video tasks.
     */
    private static final int PLAYING_VIDEO_NOTIFICATION_ID = 3;
    private static final String TAG = "LiveAppRecommendation";

    private TvApplication application;
    private NotificationManager notificationManager;

    public LiveTvRecommendationTask(TvApplication application, NotificationManager notificationManager) {
        this.application = application;
        this.notificationManager = notificationManager;
    }

    @Override
    protected Void doInBackground(VideoRecommendationModel... videoRecommendationModels) {
        // Only the first argument is read, so execute must be given at least one model or this
        // throws ArrayIndexOutOfBoundsException.
        VideoRecommendationModel videoRecommendation = videoRecommendationModels[0];
        videoRecommendation.getVideo().setTitle("The Weather Network Live");
        videoRecommendation.getVideo().setThumbnailUrl("res://com.rensavel.WeatherEyeAndroid.tv/2130837739");
        videoRecommendation.setId("03");
        videoRecommendation.setType(RecommendationType.VIDEO);
        // Must follow the thumbnail assignment above, because it copies that value into the card
        // image URL that setBackground then uses.
        videoRecommendation.setCardImageUrl(videoRecommendation.getVideo().getThumbnailUrl());
        RecommendationBuilder builder = new RecommendationBuilder()
                .setContext(application)
                .setSmallIcon(R.drawable.rec_small_icon)
                .setBackground(videoRecommendation.getCardImageUrl())
                .setId(PLAYING_VIDEO_NOTIFICATION_ID)
                .setPriority(Notification.PRIORITY_MAX)
                .setTitle(application.getResources().getString(R.string.the_weather_network_live))
                .setDescription(application.getString(R.string.recommendation_now_playiing))
                .setIntent(buildVideoRecommendationIntent(application, videoRecommendation, PLAYING_VIDEO_NOTIFICATION_ID))
                .setFooterColor(application.getResources().getColor(R.color.rec_footer_bg));


        try {
            // Picasso's get() loads synchronously, which is why it runs here off the main thread;
            // if it throws, the card is still posted, just without a bitmap.
            Bitmap bitmap = Picasso
                    .with(application)
                    .load(com.rensavel.WeatherEyeAndroid.tv.R.drawable.twn_live_tile)
                    .resize(RecommendationVariables.CARD_WIDTH, RecommendationVariables.CARD_HEIGHT)
                    .centerCrop()
                    .get();
            builder.setBitmap(bitmap);
        } catch (Exception e) {
            Log.e(TAG, "Could not create recommendation: " + e);
        }

        Notification notification = builder.buildNowPlaying();
        notificationManager.notify(PLAYING_VIDEO_NOTIFICATION_ID, notification);

        return null;
    }

    private static PendingIntent buildVideoRecommendationIntent(Context context, VideoRecommendationModel recommendationModel, int notificationId) {
        String videoUrl = recommendationModel.getVideo().getVideoUrl();
        Intent intent;
        PendingIntent pendingIntent;
        // Example: a video URL such as an http stream address yields ACTION_VIEW on that URI,
        // while a null or empty URL falls through to the TV input branch.
        if (StringUtil.isNotNullOrEmpty(videoUrl)) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(videoUrl));
            // Request code 0 with no flags; a different URL gives a different pending intent,
            // because the data URI is part of intent matching.
            pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
        } else{
            TvInputManager tvInputManager = (TvInputManager) context.getSystemService(Context.TV_INPUT_SERVICE);
            // The input ID is built from this app's package name and the RichTvInputService class,
            // so the lookup targets the app's own TV input.
            TvInputInfo tvInputInfo = tvInputManager.getTvInputInfo(
                    TvContract.buildInputId(
                            new ComponentName(
                                    context.getApplicationContext().getPackageName(), RichTvInputService.class.getName()
                            )
                    )
            );
            pendingIntent = PendingIntent.getActivity(context, 0, tvInputInfo.createSetupIntent(), 0);
        }

        return pendingIntent ;
    }
}
