package com.rensavel.WeatherEyeAndroid.core.cnp.model;

/**
 * The profile Account type for the logged in user
 */
public enum ProfileAccountType
{
	/**
	 * LoggedOut is declared first, so its ordinal is 0.
	 */
	LoggedOut,	
	Rensavel,
	Facebook,
	Twitter,
	GooglePlus;

}
