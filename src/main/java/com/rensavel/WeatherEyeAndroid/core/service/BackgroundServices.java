/*
 * Receives location-update intents on the IntentService worker thread and hands any location found
 * to the application's position manager. Only the new-position action is acted on; other actions
 * and null intents are ignored.
 */
package com.rensavel.WeatherEyeAndroid.core.service;

import android.app.IntentService;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.location.LocationClient;
import com.rensavel.WeatherEyeAndroid.core.RensavelApplication;
import com.rensavel.WeatherEyeAndroid.core.manager.LogManager;

public class BackgroundServices extends IntentService {
	public static final String TAG = BackgroundServices.NAME;
	public final static String ACTION_NEW_POSITION = "ACTION_NEW_POSITION";

	private static final String LOG_TAG = "BackgroundServices";
	public final static String NAME = "BackgroundServices";

	public BackgroundServices() {
		super(NAME);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		RensavelApplication mApplication = ((RensavelApplication) this
				.getApplicationContext());
		String action = intent != null ? intent.getAction() : null;

		if (action != null) {
			if (action.equals(ACTION_NEW_POSITION)) {
				LogManager.getInstance().logDebug(LOG_TAG,
						LOG_TAG + " " + ACTION_NEW_POSITION);

				// Looks first under the Play services key and, if nothing is there, under the
				// platform LocationManager key, so updates from either source are accepted.
				Location location = (Location) intent
						.getParcelableExtra(LocationClient.KEY_LOCATION_CHANGED);
				if (location == null) {
					LogManager.getInstance().logDebug(LOG_TAG,
							ACTION_NEW_POSITION + "-LocationManager.KEY_LOCATION_CHANGED");
					location = (Location) intent
							.getParcelableExtra(LocationManager.KEY_LOCATION_CHANGED);
				} else {
					LogManager.getInstance().logDebug(LOG_TAG,
							ACTION_NEW_POSITION + "-LocationClient.KEY_LOCATION_CHANGED");
				}

				// A location still null after both lookups is only logged, and the position
				// manager is not touched.
				if (location != null) {
					LogManager.getInstance().logDebug(LOG_TAG,
							LOG_TAG + " setting new location");
					mApplication.getPositionManager().setLocation(location,
							false);
				}
				else {
					LogManager.getInstance().logDebug(LOG_TAG,
							LOG_TAG + " new location is null");
				}

			}
		}
	}
}
