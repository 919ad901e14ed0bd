/*
 * Loads and saves the single UserSettingModel through an AppDataRepository. getUserSetting never
 * returns null: it falls back to a fresh default model and makes sure the model has a uupId,
 * generating a random UUID and saving it with updateData when the id is null or empty.
 */
package com.rensavel.WeatherEyeAndroid.core.repository;

import android.content.Context;

import com.rensavel.WeatherEyeAndroid.core.model.UserSettingModel;
import com.rensavel.WeatherEyeAndroid.core.utilities.StringUtil;

import java.util.UUID;

public class UserSettingRepository implements IUserSettingRepository {

    private final AppDataRepository<UserSettingModel> repository;

    public UserSettingRepository(Context context) {
        repository = new AppDataRepository<UserSettingModel>(context, UserSettingModel.class);
    }

    @Override
    public UserSettingModel getUserSetting() {
        UserSettingModel userSettingModel = repository.getData();
        // The fresh default model is not saved with addData; the only write on this path is the
        // updateData call in checkUupId.
        if (userSettingModel == null) {
            userSettingModel = new UserSettingModel();
        }

        checkUupId(userSettingModel);

        return userSettingModel;
    }

    @Override
    public void addUserSetting(UserSettingModel userSetting) {
        repository.addData(userSetting);
    }

    @Override
    public void updateUserSetting(UserSettingModel userSetting) {
        repository.updateData(userSetting);
    }

    private void checkUupId(UserSettingModel userSettingModel) {

        // An existing non-empty id is kept, so once an id has been saved, later reads return the
        // same one.
        if ((userSettingModel != null) && (StringUtil.isNullOrEmpty(userSettingModel.getUupId()))) {
            String uupId = UUID.randomUUID().toString();
            userSettingModel.setUupId(uupId);
            repository.updateData(userSettingModel);
        }
    }
}
