/*
 * Declares reading, adding and updating the single stored AppInfoModel.
 */
package com.rensavel.WeatherEyeAndroid.core.repository;

import com.rensavel.WeatherEyeAndroid.core.model.AppInfoModel;

public interface IAppInfoRepository {
	AppInfoModel getAppInfo();

	void addAppInfo(AppInfoModel appinfo);

	void updateAppInfo(AppInfoModel appinfo);
}
