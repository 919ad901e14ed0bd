/*
 * Supplies device positions through Android's LocationManager, using coarse-accuracy single
 * updates. getCurrentLocation registers an in-process receiver for a broadcast PendingIntent and
 * passes the next location to the callback. activateBackgroundUpdate instead asks for one location
 * sent to BackgroundServices through a service PendingIntent. Background updates count as active
 * while that service PendingIntent exists.
 */
package com.rensavel.WeatherEyeAndroid.core.repository;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;

import com.rensavel.WeatherEyeAndroid.core.service.BackgroundServices;

import java.util.List;

@SuppressWarnings("deprecation")
public class LegacyPositionRepository implements IPositionRepository {
	protected static final String TAG = "LegacyPositionRepository";

	protected Context mContext;
	protected LocationManager mLocationManager;
	protected Location mlastLocation;
	protected Criteria criteria;
	protected PositionRepositoryCallback mPositionRepositoryCallback;
	protected static final String SINGLE_LOCATION_UPDATE_ACTION = "LegacyPositionRepository";
	protected PendingIntent singleUpdatePI;
	/**
	 * The receiver unregisters itself on its first delivery, so each registration handles one
	 * location. It reads the location from the KEY_LOCATION_CHANGED extra and then removes the
	 * single-update request.
	 */
	protected BroadcastReceiver singleUpdateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			context.unregisterReceiver(singleUpdateReceiver);
			String key = LocationManager.KEY_LOCATION_CHANGED;
			Location location = (Location) intent.getExtras().get(key);
			if (mPositionRepositoryCallback != null && location != null) {
				mPositionRepositoryCallback.onLocationChanged(location);
			}
			mLocationManager.removeUpdates(singleUpdatePI);
		}
	};

	public LegacyPositionRepository(Context context) {
		mContext = context;

		criteria = new Criteria();
		criteria.setAccuracy(Criteria.ACCURACY_COARSE);

		mLocationManager = (LocationManager) mContext
				.getSystemService(Context.LOCATION_SERVICE);

		Intent updateIntent = new Intent(SINGLE_LOCATION_UPDATE_ACTION);
		singleUpdatePI = PendingIntent.getBroadcast(context, 0, updateIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);
	}

	@Override
	public boolean isAvailable() {
		return (mLocationManager != null && mLocationManager
				.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
	}

	@Override
	public boolean requireManualUpdate() {
		// Always true, because this class only ever requests single updates, so callers must ask
		// for each new position.
		return true;
	}

	@Override
	public boolean activateBackgroundUpdate() {

		// Only proceed if the location manager is available
		if (mLocationManager != null) {
	        if (isAvailable()) {
				mLocationManager.requestSingleUpdate(criteria,
						createPendingIntent(mContext));
	        }
	        else if (mPositionRepositoryCallback != null) {
	        	mPositionRepositoryCallback.onLocationChanged(null);
	        }
		}
				 

		return true;
	}

	@Override
	public boolean deactivateBackgroundUpdate() {
		if (mLocationManager != null) {
			PendingIntent pendingIntent = getPendingIntent(mContext);
			if (pendingIntent != null) {
				mLocationManager.removeUpdates(pendingIntent);
				pendingIntent.cancel();
			}
		}

		return true;
	}

	@Override
	public boolean isBackgroundUpdateActivated() {
		return (getPendingIntent(mContext) != null);
	}

	@Override
	public Location getCurrentLocation() {
		// The best last-known location is searched for only while the cache is empty. After that
		// the cached value is returned, and locations delivered to the receiver do not replace it.
		if (mlastLocation == null) {
			Location bestResult = null;
			float bestAccuracy = Float.MAX_VALUE;
			long bestTime = Long.MIN_VALUE;

			List<String> matchingProviders = mLocationManager.getAllProviders();
			for (String provider : matchingProviders) {
				Location location = mLocationManager
						.getLastKnownLocation(provider);
				if (location != null) {
					float accuracy = location.getAccuracy();
					long time = location.getTime();

					// The smaller accuracy radius wins. The time tie-break applies only while no
					// location with accuracy below Float.MAX_VALUE has been seen. For example,
					// accuracy 20 beats accuracy 50 even when the second location is newer.
					if (accuracy < bestAccuracy) {
						bestResult = location;
						bestAccuracy = accuracy;
						bestTime = time;
					} else if (bestAccuracy == Float.MAX_VALUE
							&& time > bestTime) {
						bestResult = location;
						bestTime = time;
					}
				}
			}
			// If no provider has a last-known location, the cache stays null and the next call
			// searches again.
			if (bestResult != null) {
				mlastLocation = bestResult;
			}
		}

		if (mPositionRepositoryCallback != null) {
			// Request a fresh single update delivered to the callback
			IntentFilter locIntentFilter = new IntentFilter(
					SINGLE_LOCATION_UPDATE_ACTION);
			mContext.registerReceiver(singleUpdateReceiver, locIntentFilter);
			mLocationManager.requestSingleUpdate(criteria, singleUpdatePI);
		}

		return mlastLocation;
	}

	@Override
	public void resetBackgroundIntent() {
		if (isBackgroundUpdateActivated()) {
			// Deactivating cancels the pending intent; activateBackgroundUpdate creates it again
			// and requests a new fix.
			deactivateBackgroundUpdate();
			activateBackgroundUpdate();
		}
	}

	/**
	 * This uses the same intent and request code 1 as getPendingIntent, so the FLAG_NO_CREATE
	 * lookup there finds this PendingIntent until deactivateBackgroundUpdate cancels it.
	 */
	private PendingIntent createPendingIntent(Context context) {
		Intent newIntent = new Intent(context, BackgroundServices.class);
		newIntent.setAction("ACTION_NEW_POSITION");
		return PendingIntent.getService(context, 1, newIntent, 0);
	}

	private PendingIntent getPendingIntent(Context context) {
		Intent newIntent = new Intent(context, BackgroundServices.class);
		newIntent.setAction("ACTION_NEW_POSITION");
		return PendingIntent.getService(context, 1, newIntent,
				PendingIntent.FLAG_NO_CREATE);
	}

	@Override
	public void setPositionRepositoryCallback(
			PositionRepositoryCallback positionRepositoryCallback) {
		mPositionRepositoryCallback = positionRepositoryCallback;
	}

}
