/*
 * Names the keys passed between data providers and mappings. PackageData stores each field under
 * the provider's data name, a dot and the field name, so a mapping source is written as that
 * prefix, a dot and the field. Numbered location fields are built as Location, an index, a dot and
 * the field.
 */
package com.rensavel.WeatherEyeAndroid.core.dataprovider;

/**
 * This is a utility class containing data
 * variables.
 * 
 */
public class DataVariables
{
	//User-Level Parameters
	public static final String USER_SETTING_PACKAGE = "UserSetting"; 
	/**
	 * Has the same value as ACTIVATION_PACKAGE below.
	 */
	public static final String USER_ACTIVATION = "Activation"; 
	public static final String USER_ID = "UserId";
	public static final String USER_UUP_ID = "UupId";
	public static final String USER_AGE = "Age";
	public static final String USER_GENDER_ID = "GenderId";
	public static final String USER_GENDER_FLAG = "GenderFlag";
	public static final String USER_BIRTH_YEAR = "BirthYear";
	public static final String USER_SYS_UNIT = "SystemUnit";
	public static final String USER_TEMP_UNIT = "TemperatureUnit";
	/**
	 * FollowMeLocationProvider fills this with one of two fixed labels chosen by the Follow Me
	 * manager's enabled flag.
	 */
	public static final String USER_IS_FOLLOWME = "IsUserFollowMe";

	//App-Level Parameters
	public static final String SYSTEM_DATA_PACKAGE = "SystemData";
	public static final String SYSTEM_LANGUAGE = "Language";
	public static final String SYSTEM_CARRIER = "Carrier";
	public static final String SYSTEM_OS_VERSION = "OsVersion";
	public static final String SYSTEM_OS_MODEL = "OsModel";
	public static final String SYSTEM_OS_BRAND = "OsBrand";
	public static final String SYSTEM_APP_VERSION_NAME = "AppVersionName";
	public static final String SYSTEM_SHORT_APP_VERSION_NAME = "ShortAppVersionName";
	public static final String SYSTEM_DAY_OF_WEEK = "DayOfWeek";
	public static final String SYSTEM_WEEKDAY_WEEKEND = "WeekdayWeekend"; 
	public static final String SYSTEM_HOUR = "Hour";
	public static final String SYSTEM_RANDOM = "Random";
	public static final String SYSTEM_POSITIVE_RANDOM = "PositiveRandom";

	// Notifications
	public static final String NOTIFICATION_PACKAGE = "Notification";
	/**
	 * NotificationDataProvider sets this to an enabled or disabled status text, depending on
	 * whether any public safety alert rule exists.
	 */
	public static final String NOTIFICATION_PSA_STATUS = "PsaStatus";
	
	// Impressions
	public static final String IMPRESSION_PACKAGE = "Impression";
	/**
	 * Carries the shared impression counter as a decimal string, counted from one after each
	 * reset.
	 */
	public static final String IMPRESSION_COUNT = "ImpressionCount";

	// Location and Audience Packages
	public static final String AUDIENCE_PACKAGE = "Audience";
	public static final String LOCATIONS_PACKAGE = "Locations";
	public static final String PRIZM_LOCATION_PACKAGE = "PrizmLocation";
	public static final String FOLLOWME_LOCATION_PACKAGE = "FollowMeLocation";
	public static final String HOME_LOCATION_PACKAGE = "HomeLocation";
	public static final String CURRENT_LOCATION_PACKAGE = "CurrentLocation";	
	/**
	 * Combined with a 1-based index and a field name, as in Location1.PlaceCode, for each entry
	 * LocationsProvider reports.
	 */
	public static final String LOCATION = "Location";
	public static final String LOCATION_COUNT = "LocationCount";
	/**
	 * Written by the home, Follow Me and numbered location providers alike.
	 */
	public static final String LOCATION_PLACE_CODE = "PlaceCode";
	public static final String LOCATION_POSTAL_CODE = "PostalCode";
	public static final String LOCATION_SHORT_POSTAL_CODE = "ShortPostalCode";
	public static final String LOCATION_PROV_CODE = "ProvCode";
	/**
	 * LocationsProvider fills this from the province code, so it carries the same value as
	 * ProvCode.
	 */
	public static final String LOCATION_STATE = "State";
	public static final String LOCATION_COUNTRY_CODE = "CountryCode";
	public static final String LOCATION_AD_COUNTRY = "AdCountryCode";
	public static final String LOCATION_AD_PROVINCE = "AdProvCode";
	public static final String LOCATION_AD_NAME = "AdLocationName";
    public static final String LOCATION_SUB_CHANNEL = "SubChannel";
	public static final String LOCATION_SEARCH_CODE = "SearchCode";
	public static final String LOCATION_IS_POINTCAST = "IsPointCast";
	public static final String LOCATION_CND_POINTCAST_COUNT = "CndPointCastCount";
	public static final String LOCATION_US_POINTCAST_COUNT = "UsPointCastCount";
	public static final String LOCATION_PRIZM_TYPE = "PrizmType";	
	public static final String LOCATION_PRIZM_VIEW_PRIMARY = "PrizmViewPrimary";	
	public static final String LOCATION_PRIZM_VIEW_SECONDARY = "PrizmViewSecondary";
	
	// Tracking Related
	public static final String TRACKING_EVENT = "events";
    public static final String TRACKING_CHANNEL = "Channel";
    public static final String TRACKING_PAGE_NAME = "PageName";
    public static final String TRACKING_PRODUCT = "Product";
    public static final String TRACKING_SUB_PRODUCT = "SubProduct";
    
	// Video
	public static final String VIDEO_DATA_PACKAGE = "VideoData";
	/**
	 * Same value as SPONSORSHIP_AD_UNIT_ID.
	 */
	public static final String VIDEO_AD_UNIT_ID = "AdUnitId";
	
	// Sponsorship
	public static final String SPONSORSHIP_PACKAGE = "Sponsorship";
	public static final String SPONSORSHIP_AD_UNIT_ID = "AdUnitId";
	public static final String SPONSORSHIP_AD_PARAMS = "AdParams";
	
	/**
	 * Same string as USER_ACTIVATION.
	 */
	public static final String ACTIVATION_PACKAGE = "Activation";
	public static final String ADS_PRODUCT = "AdsProduct";	
}
