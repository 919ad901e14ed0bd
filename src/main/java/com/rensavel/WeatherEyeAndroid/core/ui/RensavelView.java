/*
 * Callback contract for the pause, resume and destroy steps of the hosting screen; none of the
 * calls returns a value.
 */
package com.rensavel.WeatherEyeAndroid.core.ui;

/**
 * A view that follows the lifecycle of its RensavelActivity, which forwards these calls to every
 * view registered with addRensavelView.
 */
public interface RensavelView
{
	void onResume();

	void onPause();

	void onDestroy();
}
