/*
 * Turns a parsed push payload into a notification for the user.
 */
package com.rensavel.WeatherEyeAndroid.core.service;

import com.rensavel.WeatherEyeAndroid.core.model.GcmPayloadModel;

public interface INotificationBuilder {
    void buildNotification(GcmPayloadModel gcmPayloadModel);
}
