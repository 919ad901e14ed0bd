/*
 * Declares reading, adding and updating the single stored UserSettingModel.
 */
package com.rensavel.WeatherEyeAndroid.core.repository;

import com.rensavel.WeatherEyeAndroid.core.model.UserSettingModel;

public interface IUserSettingRepository {
	UserSettingModel getUserSetting();
	
	void addUserSetting(UserSettingModel userSetting);
	
	void updateUserSetting(UserSettingModel userSetting);
}
