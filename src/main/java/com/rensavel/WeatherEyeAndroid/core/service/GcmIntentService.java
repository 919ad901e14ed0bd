/*
 * Handles intents from GcmBroadcastReceiver on the IntentService worker thread.
 * GoogleCloudMessaging classifies each message: send-error and deleted messages are only logged,
 * while an ordinary message has its "data" extra parsed as JSON into a GcmPayloadModel and passed
 * to the application's NotificationBuilder. Any exception is caught and logged, and the finally
 * block releases the wakeful hold through GcmBroadcastReceiver.completeWakefulIntent.
 */
package com.rensavel.WeatherEyeAndroid.core.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.rensavel.WeatherEyeAndroid.core.RensavelApplication;
import com.rensavel.WeatherEyeAndroid.core.common.JsonUtils;
import com.rensavel.WeatherEyeAndroid.core.manager.LogManager;
import com.rensavel.WeatherEyeAndroid.core.model.GcmPayloadModel;
import com.rensavel.WeatherEyeAndroid.core.receiver.GcmBroadcastReceiver;

public class GcmIntentService extends IntentService {

    private static final String TAG = GcmIntentService.class.getSimpleName();

    public GcmIntentService() {
        // TAG names the worker thread that IntentService creates and prefixes every log line here.
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        try {
            LogManager.getInstance().logDebug(TAG, "onHandleIntent");

            Bundle extras = intent.getExtras();
            GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
            String messageType = gcm.getMessageType(intent);

            // An empty bundle skips all handling, but the finally block still releases the wakeful
            // hold.
            if (!extras.isEmpty()) {
                if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)) {
                    LogManager.getInstance().logDebug(TAG, "MESSAGE_TYPE_SEND_ERROR");
                } else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType)) {
                    LogManager.getInstance().logDebug(TAG, "MESSAGE_TYPE_DELETED");
                } else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
                    LogManager.getInstance().logDebug(TAG, "MESSAGE_TYPE_MESSAGE");

                    // Only the "data" extra carries the payload; a missing key yields null and no
                    // notification is built.
                    String data = extras.getString("data");

                    LogManager.getInstance().logDebug(TAG, "Bundle: " + extras.toString());
                    LogManager.getInstance().logDebug(TAG, "data: " + data);

                    GcmPayloadModel pushMessage = null;

                    if (data != null) {
                        pushMessage = JsonUtils.stringToClass(data, GcmPayloadModel.class);
                    }

                    // A null result from JsonUtils.stringToClass also skips the notification.
                    if (pushMessage != null) {
                        // Assumes the application context is a RensavelApplication; any other type
                        // throws here and is logged by the catch below.
                        RensavelApplication rensavelApplication = (RensavelApplication)this.getApplicationContext();
                        NotificationBuilder notificationBuilder = rensavelApplication.getNotificationBuilder();
                        notificationBuilder.buildNotification(pushMessage);
                    }

                }
            }
        } catch (Exception e) {
            // getMessage can be null, so the log line falls back to fixed text.
            String message = e.getMessage();
            e.printStackTrace();
            LogManager.getInstance().logError(TAG, "Error handling intent: " + (message != null ? message : "no message"));
        }
        finally {
            // Runs on every path, including exceptions, so the hold taken when the receiver
            // started this service is always released.
            GcmBroadcastReceiver.completeWakefulIntent(intent);
        }
    }

}
