/*
 * Reacts to the system locale-change broadcast by comparing the default locale's display name with
 * the one saved in the user settings. Only when they differ does it save the new name and call the
 * subclass hook doSyncLocations. Because the saved name is checked first, repeated broadcasts for
 * the same locale cause no second sync.
 */
package com.rensavel.WeatherEyeAndroid.core.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.rensavel.WeatherEyeAndroid.core.RensavelApplication;
import com.rensavel.WeatherEyeAndroid.core.manager.LogManager;
import com.rensavel.WeatherEyeAndroid.core.model.UserSettingModel;
import com.rensavel.WeatherEyeAndroid.core.repository.IUserSettingRepository;

import java.util.Locale;

public abstract class LocaleChangedBroadcastReceiver extends BroadcastReceiver {

	private static final String LOG_TAG = "LocaleChangedBroadcastReceiver";
		
	@Override
	public void onReceive(Context context, Intent intent) {
		final String action = intent.getAction();
		// Calling equalsIgnoreCase on the constant keeps a null action from throwing, and any
		// other action is ignored.
		if (Intent.ACTION_LOCALE_CHANGED.equalsIgnoreCase(action)) {
			syncLocations(context);
			
		}
	}

	protected void syncLocations(Context context) {
		// Cast assumes the application object is a RensavelApplication; any other Application type
		// throws ClassCastException here.
		RensavelApplication application = (RensavelApplication) context.getApplicationContext();
		IUserSettingRepository userSettingRepository = application.getUserSettingRepository();
		UserSettingModel userSetting = userSettingRepository.getUserSetting();
		
		String locale = Locale.getDefault().getDisplayName();
		String lastLocale = userSetting.getLocale();
		
		// A null saved locale counts as a change, since equalsIgnoreCase returns false for null.
		// For example, "English (Canada)" against "French (Canada)" triggers a sync, while a
		// difference only in case does not.
		if (!locale.equalsIgnoreCase(lastLocale)) {
			LogManager.getInstance().logDebug(LOG_TAG, String.format("locale changed from %s to %s", lastLocale == null ? "UNKNOWN" : lastLocale, locale));
			userSetting.setLocale(locale);
			// The new name is saved before the hook runs.
			userSettingRepository.updateUserSetting(userSetting);
			doSyncLocations(context);
		}
	}
	
	public abstract void doSyncLocations(Context context);
}
