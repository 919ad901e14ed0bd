/*
 * Plays an ad with the base playback controls, an orange background, an ad title and no
 * related-video request. Rewind, fast-forward, next and previous do nothing.
 */
package com.rensavel.WeatherEyeAndroid.tv.app.fragment;

import com.rensavel.WeatherEyeAndroid.tv.R;

public class AdPlaybackControlFragment extends PlaybackControlFragment {

	@Override
	protected int getBackgroundColor() {
		return getResources().getColor(android.R.color.holo_orange_light);
	}

	@Override
	public String getVideoTitle() {
		return getString(R.string.ad);
	}

	@Override
	protected boolean shouldRequestRelatedVideo() {
		return false;
	}

	@Override
	public void playVideo() {
		startVideo();
	}

	@Override
	public void rewindVideo(int millis) {
		// NO-OP
	}

	@Override
	public void fastForwardVideo(int millis) {
		// NO-OP
	}

	@Override
	protected void nextVideo() {
		// NO-OP
	}

	@Override
	protected void previousVideo() {
		// NO-OP
	}

	@Override
	public void fillActionButtons() {
		// This is the only action added, so the ad shows a play/pause button alone.
		primaryActionsAdapter.add(playPauseAction);
	}
}
