/*
 * Passes reads and writes of one NotificationIdModel straight through to an AppDataRepository
 * keyed by that class. Unlike the profile and prizm repositories, no default model is written
 * first, so getNotificationIdModel returns whatever the store holds.
 */
package com.rensavel.WeatherEyeAndroid.core.repository;

import android.content.Context;

import com.rensavel.WeatherEyeAndroid.core.model.NotificationIdModel;

public class NotificationIdRepository implements INotificationIdRepository {
    private final AppDataRepository<NotificationIdModel> repository;

    public NotificationIdRepository(Context context) {
        repository = new AppDataRepository<NotificationIdModel>(context, NotificationIdModel.class);
    }

    @Override
    public NotificationIdModel getNotificationIdModel() {
        return repository.getData();
    }

    @Override
    public void addNotificationId(NotificationIdModel notificationIdModel) {
        repository.addData(notificationIdModel);
    }
}
