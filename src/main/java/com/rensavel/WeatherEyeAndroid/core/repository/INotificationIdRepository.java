/*
 * Declares reading and adding the stored NotificationIdModel; it offers no update or remove.
 */
package com.rensavel.WeatherEyeAndroid.core.repository;

import com.rensavel.WeatherEyeAndroid.core.model.NotificationIdModel;

public interface INotificationIdRepository {
	NotificationIdModel getNotificationIdModel();

	void addNotificationId(NotificationIdModel notificationIdModel);

}
