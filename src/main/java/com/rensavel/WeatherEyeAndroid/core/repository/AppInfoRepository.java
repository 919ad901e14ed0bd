/*
 * Exposes the stored AppInfoModel through IAppInfoRepository by passing each call to an
 * AppDataRepository keyed by the model's simple class name. Add and update both overwrite the one
 * entry, and get returns null when nothing readable is stored.
 */
package com.rensavel.WeatherEyeAndroid.core.repository;

import android.content.Context;

import com.rensavel.WeatherEyeAndroid.core.model.AppInfoModel;

public class AppInfoRepository implements IAppInfoRepository {

	private final AppDataRepository<AppInfoModel> repository;
	
	public AppInfoRepository(Context context) {
		repository = new AppDataRepository<AppInfoModel>(context, AppInfoModel.class);
	}
	
	@Override
	public AppInfoModel getAppInfo() {
		return repository.getData();
	}

	@Override
	public void addAppInfo(AppInfoModel appInfo) {
		repository.addData(appInfo);
	}

	@Override
	public void updateAppInfo(AppInfoModel appInfo) {
		repository.updateData(appInfo);
	}

}
