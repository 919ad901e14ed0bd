/*
 * Collects the parts of a recommendation card through chained setters that each return the same
 * builder, then turns them into an android.app.Notification. Both build methods go through
 * newBuilder, which on Android O and later first registers the notification channel and then
 * applies every stored field, so a setter called after a build affects only the next build. Unset
 * numbers stay 0: priority 0 is PRIORITY_DEFAULT and colour 0 is COLOR_DEFAULT.
 */
package com.rensavel.WeatherEyeAndroid.tv.core.recommendation;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;

/**
 * Builds a home-screen recommendation card: a notification in the recommendation category with a
 * title, a description, a card image, a background image, a footer colour and the intent the card
 * opens. The setters chain; setContext must be called before build.
 */
public class RecommendationBuilder {

    /**
     * Used as both the channel id and its user-visible channel name.
     */
    static final String CHANNEL_ID = "recommendations";
    /** The notification extra the home screen reads the card's background image from. */
    static final String EXTRA_BACKGROUND_IMAGE_URL = "android.backgroundImageUri";

    private Context context;
    private int smallIcon;
    private String background;
    /**
     * This builder never posts the notification; the id only goes into the extras under the key
     * "id", where whoever handles the card can read it back.
     */
    private int id;
    private int priority;
    private String title;
    private String description;
    private PendingIntent intent;
    private Bitmap bitmap;
    private int footerColor;

    public RecommendationBuilder setContext(Context context) {
        this.context = context;
        return this;
    }

    public RecommendationBuilder setSmallIcon(int smallIcon) {
        this.smallIcon = smallIcon;
        return this;
    }

    public RecommendationBuilder setBackground(String background) {
        this.background = background;
        return this;
    }

    public RecommendationBuilder setId(int id) {
        this.id = id;
        return this;
    }

    public RecommendationBuilder setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public RecommendationBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public RecommendationBuilder setDescription(String description) {
        this.description = description;
        return this;
    }

    public RecommendationBuilder setIntent(PendingIntent intent) {
        this.intent = intent;
        return this;
    }

    public RecommendationBuilder setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        return this;
    }

    public RecommendationBuilder setFooterColor(int footerColor) {
        this.footerColor = footerColor;
        return this;
    }

    public Notification build() {
        return newBuilder().build();
    }

    /**
     * The card of what is playing now: it stays on the row until cancelled.
     */
    public Notification buildNowPlaying() {
        // setShowWhen(false) leaves the time off the card; every other field is applied exactly as
        // in build().
        return newBuilder().setOngoing(true).setShowWhen(false).build();
    }

    /**
     * Needs setContext first: on O and later the getSystemService call on a null context throws a
     * NullPointerException.
     */
    private Notification.Builder newBuilder() {
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Called on every build; registering the same id again does not create a second
            // channel.
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, CHANNEL_ID, NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        Bundle extras = new Bundle();
        // With no background the extra is left out entirely rather than stored as null.
        if (background != null) {
            extras.putString(EXTRA_BACKGROUND_IMAGE_URL, background);
        }
        extras.putInt("id", id);
        // setLocalOnly keeps the card on this device, and setExtras hands the builder the bundle
        // built above with the background and the id.
        return builder
                .setContentTitle(title)
                .setContentText(description)
                .setPriority(priority)
                .setLocalOnly(true)
                .setColor(footerColor)
                .setCategory(Notification.CATEGORY_RECOMMENDATION)
                .setLargeIcon(bitmap)
                .setSmallIcon(smallIcon)
                .setContentIntent(intent)
                .setExtras(extras);
    }
}
