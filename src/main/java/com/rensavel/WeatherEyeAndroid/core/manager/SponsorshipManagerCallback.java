/*
 * Receives each sponsorship response the manager delivers.
 */
package com.rensavel.WeatherEyeAndroid.core.manager;

public interface SponsorshipManagerCallback {
	public void onSponsorshipDataChanged(SponsorshipResponse response);
}
