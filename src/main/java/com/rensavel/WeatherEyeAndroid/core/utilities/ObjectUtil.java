/*
 * Converts search responses from the Pelm models into the app's SearchResult, flattening each
 * profile's locations into LocationModel objects. Both converters follow the same path. They read
 * expiry and refresh times from the application's current Configuration, build one inner list per
 * profile in profile order, and copy each location's fields one by one. They then copy the status
 * code, status text and availability. The by-code variant differs in reading names from the first
 * entry of each location's names list and in its data-code fallback. A small generic as() helper
 * gives a checked cast that returns null instead of throwing.
 */
package com.rensavel.WeatherEyeAndroid.core.utilities;

import android.content.Context;

import com.rensavel.WeatherEyeAndroid.core.RensavelApplication;
import com.rensavel.WeatherEyeAndroid.core.model.LocationModel;
import com.rensavel.WeatherEyeAndroid.core.model.PelmSearchLocationByCodeModel;
import com.rensavel.WeatherEyeAndroid.core.model.PelmSearchLocationModel;
import com.rensavel.WeatherEyeAndroid.core.model.PelmSearchProfileByCodeModel;
import com.rensavel.WeatherEyeAndroid.core.model.PelmSearchProfileModel;
import com.rensavel.WeatherEyeAndroid.core.model.PelmSearchResultByCodeModel;
import com.rensavel.WeatherEyeAndroid.core.model.PelmSearchResultModel;
import com.rensavel.WeatherEyeAndroid.core.model.SearchResult;
import com.rensavel.WeatherEyeAndroid.core.setting.Configuration;

import java.util.ArrayList;
import java.util.List;

public class ObjectUtil {
	/**
	 * Returns o cast to clazz when it is an instance of that class, otherwise null; a null o also
	 * gives null because isInstance is false for null. The unchecked warning is suppressed because
	 * the isInstance check guards the cast.
	 */
	@SuppressWarnings("unchecked")
	public static <T> T as(Class<T> clazz, Object o)
	{
	    return clazz.isInstance(o)? (T)o:null;       
	}
	
	/**
	 * The context's application must be a RensavelApplication, or the cast throws. The expiry and
	 * refresh times come from the current configuration, not from the response.
	 */
	public static SearchResult ConvertPelmSearchResultToFrameWorkSearchResult(PelmSearchResultModel pelmSearchResult, Context mContext){
		
		RensavelApplication application = (RensavelApplication) mContext.getApplicationContext();
        Configuration mConfiguration = application.getConfigurationManager().getConfiguration();
        long expirationTime = mConfiguration.getExpirationTime();
        long refreshTime = mConfiguration.getRefreshTime();
		
		SearchResult convertedSearchResult = new SearchResult();
		// The outer list index matches the profile index, so a location's position in SearchResult
		// tells which profile it came from.
		List<List<LocationModel>> locationLists = new ArrayList<List<LocationModel>>();
		List<PelmSearchProfileModel> profiles = pelmSearchResult.getProfiles();
		// A null profiles list is treated as empty, giving a result with no location lists that
		// still carries status and times.
		int profiles_count = 0;
		if (profiles != null)
			profiles_count = profiles.size();
		
		for (int i = 0; i < profiles_count; i++) {
			
			List<PelmSearchLocationModel> pelmLocationList = profiles.get(i).getLocations();
			
			List<LocationModel> locationList = new ArrayList<LocationModel>();
			
			int locations_count = 0;
			// A null location list still adds an empty inner list, keeping outer indices aligned
			// with profiles.
			if (pelmLocationList != null)
				locations_count = pelmLocationList.size();
			
			for (int j = 0; j < locations_count; j++) {
				
				PelmSearchLocationModel pelmLocation = pelmLocationList.get(j);
				
				LocationModel location = new LocationModel();
				
				location.setDataCode(pelmLocation.getDataCode());
				location.setSearchcode(pelmLocation.getSearchcode());
				// Type is the profile name, not a field of the location, so every location in one
				// profile shares it.
				location.setType(profiles.get(i).getName());
				
				location.setPointcast(pelmLocation.isPointcast());
				// Strings are copied untrimmed; LocationsNameUtil trims them when it builds names.
				location.setName(pelmLocation.getName());
				location.setAdCountryProv(pelmLocation.getAdCountryProv());
				location.setAdLocation(pelmLocation.getAdLocation());
				location.setLatitude(pelmLocation.getLatitude());
				location.setLongitude(pelmLocation.getLongitude());
				location.setProvCode(pelmLocation.getProvCode());
				location.setCountryCode(pelmLocation.getCountryCode());
				location.setProvName(pelmLocation.getProvName());
				location.setCountryName(pelmLocation.getCountryName());
				location.setPostalCode(pelmLocation.getPostalCode());
				location.setPlaceCode(pelmLocation.getPlaceCode());
				location.setCountyName(pelmLocation.getCountyName());
				location.setCountyCode(pelmLocation.getCountyCode());
				location.setCountryDisplayCode(pelmLocation.getCountryDisplayCode());
				
				locationList.add(location);
			}
			locationLists.add(locationList);
		}
		
		convertedSearchResult.setLocations(locationLists);
		// Status fields come from the response itself, while the expiry and refresh times above
		// come from configuration.
		convertedSearchResult.setStatusCode(pelmSearchResult.getStatusCode());
		convertedSearchResult.setStatusText(pelmSearchResult.getStatusText());
		convertedSearchResult.setAvailability(pelmSearchResult.getAvailability());
		convertedSearchResult.setExpirationTime(expirationTime);
		convertedSearchResult.setRefreshTime(refreshTime);
		
		return convertedSearchResult;
	}
	
	/**
	 * Same conversion as ConvertPelmSearchResultToFrameWorkSearchResult, for by-code responses. It
	 * also casts the application context to RensavelApplication and takes expiry and refresh times
	 * from the configuration.
	 */
	public static SearchResult ConvertPelmSearchResultByCodeToFrameWorkResult(PelmSearchResultByCodeModel pelmSearchResult, Context mContext){
		
		RensavelApplication application = (RensavelApplication) mContext.getApplicationContext();
        Configuration mConfiguration = application.getConfigurationManager().getConfiguration();
        long expirationTime = mConfiguration.getExpirationTime();
        long refreshTime = mConfiguration.getRefreshTime();
		
		SearchResult convertedSearchResult = new SearchResult();
		List<List<LocationModel>> locationLists = new ArrayList<List<LocationModel>>();
		List<PelmSearchProfileByCodeModel> profiles = pelmSearchResult.getProfiles();
		int profiles_count = 0;
		if (profiles != null)
			profiles_count = profiles.size();
		
		for (int i = 0; i < profiles_count; i++) {
			
			List<PelmSearchLocationByCodeModel> pelmLocationList = profiles.get(i).getLocations();
			
			List<LocationModel> locationList = new ArrayList<LocationModel>();
			
			int locations_count = 0;
			if (pelmLocationList != null)
				locations_count = pelmLocationList.size();
			
			for (int j = 0; j < locations_count; j++) {
				
				PelmSearchLocationByCodeModel pelmLocation = pelmLocationList.get(j);
				
				LocationModel location = new LocationModel();
				
				// Fall back to the place code when no data code is present
				if (pelmLocation.getDataCode() != null)
				{
					location.setDataCode(pelmLocation.getDataCode());
				}
				else{
					location.setDataCode(pelmLocation.getPlaceCode());
				}
				
				location.setSearchcode(pelmLocation.getSearchcode());
				location.setType(profiles.get(i).getName());
				
				location.setPointcast(pelmLocation.isPointcast());
				// Name, province, country and county names all come from the first names entry, so
				// each location needs at least one entry or get(0) throws.
				location.setName(pelmLocation.getNames().get(0).getName());
				location.setAdCountryProv(pelmLocation.getAdCountryProv());
				location.setAdLocation(pelmLocation.getAdLocation());
				location.setLatitude(pelmLocation.getLatitude());
				location.setLongitude(pelmLocation.getLongitude());
				location.setProvCode(pelmLocation.getProvCode());
				location.setCountryCode(pelmLocation.getCountryCode());
				location.setProvName(pelmLocation.getNames().get(0).getProvName());
				location.setCountryName(pelmLocation.getNames().get(0).getCountryName());
				location.setPostalCode(pelmLocation.getPostalCode());
				location.setPlaceCode(pelmLocation.getPlaceCode());
				location.setCountyName(pelmLocation.getNames().get(0).getCountyName());
				location.setCountyCode(pelmLocation.getCountyCode());
				location.setCountryDisplayCode(pelmLocation.getCountryDisplayCode());
				
				locationList.add(location);
			}
			locationLists.add(locationList);
		}
		
		convertedSearchResult.setLocations(locationLists);
		convertedSearchResult.setStatusCode(pelmSearchResult.getStatusCode());
		convertedSearchResult.setStatusText(pelmSearchResult.getStatusText());
		convertedSearchResult.setAvailability(pelmSearchResult.getAvailability());
		convertedSearchResult.setExpirationTime(expirationTime);
		convertedSearchResult.setRefreshTime(refreshTime);
		
		return convertedSearchResult;
	}
}
