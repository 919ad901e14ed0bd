/*
 * One int counter stored as JSON under "NotificationId"; the getter and setter read and replace it
 * without checks.
 */
package com.rensavel.WeatherEyeAndroid.core.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The last notification id handed out, stored so ids keep counting up across restarts. It is 0
 * before the first notification.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class NotificationIdModel
{
    /**
     * A primitive, so a missing key reads as 0, the same value as before any notification.
     */
    @JsonProperty("NotificationId")
    private int notificationId;

    public int getNotificationId() {
        return notificationId;
    }
    public void setNotificationId(int notificationId) {
        this.notificationId = notificationId;
    }
}
