/*
 * String keys that name web links: a privacy policy, several FAQ variants and a sponsorship
 * prefix.
 */
package com.rensavel.WeatherEyeAndroid.core.setting;

public class WebLinkVariables {
	public static final String DEFAULT_SPONSORSHIP = "DefaultSponsorship-";
	/**
	 * Built by appending a language suffix to the prefix, which gives "DefaultSponsorship-En".
	 */
	public static final String DEFAULT_SPONSORSHIP_KEY = DEFAULT_SPONSORSHIP + "En";
	
	public static final String PRIVACY_POLICY = "PrivacyPolicy";
	
	public static final String FAQ = "Faq";
	public static final String FAQ_PSS_CA = "PssFaqCa";
	public static final String FAQ_PSS_CA_EN = "PssFaqCaEn";
	public static final String FAQ_PSS_UK = "PssFaqUk";
}
