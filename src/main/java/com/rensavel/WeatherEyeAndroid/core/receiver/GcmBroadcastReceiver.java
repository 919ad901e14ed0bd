/*
 * Forwards every GCM intent to GcmIntentService as a wakeful start, so the device stays awake
 * until the service finishes with it.
 */
package com.rensavel.WeatherEyeAndroid.core.receiver;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import androidx.legacy.content.WakefulBroadcastReceiver;

import com.rensavel.WeatherEyeAndroid.core.service.GcmIntentService;

/**
 * Receives GCM messages and hands them to GcmIntentService while holding a wake lock; the service
 * releases it through completeWakefulIntent when it is done.
 */
public class GcmBroadcastReceiver extends WakefulBroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
		// The same intent, extras included, is redirected to the service.
		ComponentName component = new ComponentName(context.getPackageName(), GcmIntentService.class.getName());
		// startWakefulService takes a wake lock and marks the intent, which the service needs in
		// order to release that lock.
		startWakefulService(context, intent.setComponent(component));
		// Reports the broadcast as handled successfully.
		setResultCode(Activity.RESULT_OK);
	}
}
