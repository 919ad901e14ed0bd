/*
 * Keeps the saved locations in a repository and refreshes their display names through a search
 * service. Plain list operations pass straight to the repository, and follow-me lookups go to the
 * application's follow-me manager. syncLocations starts one search per saved location. Each search
 * reports to its own per-location callback, which updates naming fields in place and passes a
 * result to a shared helper. The helper collects these results and calls the caller's callback
 * when the collected count equals the number of searches started.
 */
package com.rensavel.WeatherEyeAndroid.core.manager;

import android.content.Context;

import com.rensavel.WeatherEyeAndroid.core.RensavelApplication;
import com.rensavel.WeatherEyeAndroid.core.model.LocationModel;
import com.rensavel.WeatherEyeAndroid.core.model.SearchResult;
import com.rensavel.WeatherEyeAndroid.core.repository.ILocationRepository;
import com.rensavel.WeatherEyeAndroid.core.service.FollowMeSearchUrlBuilder;
import com.rensavel.WeatherEyeAndroid.core.service.NearbySearchUrlBuilder;
import com.rensavel.WeatherEyeAndroid.core.service.PlaceCodeSearchUrlBuilder;
import com.rensavel.WeatherEyeAndroid.core.service.SearchService;
import com.rensavel.WeatherEyeAndroid.core.service.ServiceCallback;
import com.rensavel.WeatherEyeAndroid.core.service.ServiceError;
import com.rensavel.WeatherEyeAndroid.core.service.TextSearchUrlBuilder;
import com.rensavel.WeatherEyeAndroid.core.setting.IConfiguration;

import java.util.List;

public class LocationManager
{
	protected RensavelApplication mContext;
	protected ILocationRepository locationRepository;
	
	public LocationManager(RensavelApplication context, ILocationRepository locationRepository) {
		mContext = context;
		this.locationRepository = locationRepository;
	}
	
	/**
	 * Wraps the caller's callback in a follow-me callback that forwards the response unchanged.
	 */
	public void getFollowMeLocation(final LocationManagerCallback<FollowMeResponse> cb) 
	{
		mContext.getFollowMeManager().getFollowMeLocation(new FollowMeManagerCallback<FollowMeResponse>() {
			@Override
			public void onResponse(FollowMeResponse response) {
				cb.onResponse(response);
			}
		});

	}
	
	public List<LocationModel> getLocations() {
		return this.locationRepository.getLocations();
	}

	/**
	 * Scans the list in order and returns the first location whose search code matches ignoring
	 * case, so "abc" finds "ABC". It returns null for a null search code, a null list or no match.
	 */
	public LocationModel getLocation(String searchCode)
	{
		if ( searchCode != null )
		{
			List<LocationModel> locationList = getLocations();
			int locationCount = (locationList != null) ? locationList.size() : 0;
			for ( int i = 0; i < locationCount; i++ )
			{
				LocationModel model = locationList.get(i);
				if ( model.getSearchcode().equalsIgnoreCase(searchCode) )
				{
					return model;
				}
			}
		}
		return null;
	}

	public void addLocation(LocationModel location) {
		this.locationRepository.addLocation(location);
	}
	
	public void removeLocation(LocationModel location) {
		this.locationRepository.removeLocation(location);
	}
	
	public void updateLocations(List<LocationModel> locations) {
		this.locationRepository.updateLocations(locations);
	}
	
	public void updateLocationIndex(LocationModel location, int index) {
		this.locationRepository.updateLocationIndex(location, index);
	}
	
	/**
	 * Each call builds a fresh search service from the configuration current at that moment. It
	 * uses four URL builders, for follow-me, nearby, text and place-code searches.
	 */
	public void syncLocations(Context context, LocationManagerCallback<SyncLocationsResponse> syncLocationsCallback) 
	{
		// The context must belong to a RensavelApplication, or this cast throws
		// ClassCastException.
		RensavelApplication rensavelApplication = ((RensavelApplication)context.getApplicationContext());
		IConfiguration configuration = rensavelApplication.getConfigurationManager().getConfiguration();
		SearchService searchService = new SearchService(context, new FollowMeSearchUrlBuilder(context, configuration), new NearbySearchUrlBuilder(context, configuration), new TextSearchUrlBuilder(context, configuration), new PlaceCodeSearchUrlBuilder(context, configuration));
		
		List<LocationModel> locationModels = this.locationRepository.getLocations();
		if (locationModels != null) 
		{
			int locationCount = locationModels.size();
			// The helper expects one result per location. If the list is empty or null, no search
			// starts and the callback is not invoked.
			SyncLocationsResponseHelper syncLocationsResponseHelper = new SyncLocationsResponseHelper(locationCount, new SyncLocationsResponse(), syncLocationsCallback);
			
			for(LocationModel locationModel : locationModels) 
			{
				SyncLocationServiceCallback syncLocationServiceCallback = new SyncLocationServiceCallback(locationModel, syncLocationsResponseHelper);
				syncLocationServiceCallback.syncLocation(searchService);
			}
		}

	}
	
	/**
	 * Shared by every per-location callback of one sync run. It accumulates their results into a
	 * single response.
	 */
	private class SyncLocationsResponseHelper 
	{
		private LocationManagerCallback<SyncLocationsResponse> syncLocationsCallback;
		private SyncLocationsResponse syncLocationsResponse;
		/**
		 * Number of search results expected before the sync counts as finished.
		 */
		private int searchCount;
		
		public SyncLocationsResponseHelper(int searchCount, SyncLocationsResponse syncLocationsResponse, LocationManagerCallback<SyncLocationsResponse> syncLocationsCallback) 
		{
			this.searchCount = searchCount;
			this.syncLocationsResponse = syncLocationsResponse;
			this.syncLocationsCallback = syncLocationsCallback;
		}
		
		/**
		 * Only the append runs under the helper's lock. The count check in onSyncLocationResponse
		 * runs after it returns.
		 */
		private synchronized void addResponse(SyncLocationResponse syncLocationResponse) 
		{
			syncLocationsResponse.addSyncLocationResponse(syncLocationResponse);
		}
		
		public void onSyncLocationResponse(SyncLocationResponse syncLocationResponse) 
		{
			this.addResponse(syncLocationResponse);
			// With three locations, the third collected result makes the count reach 3 and
			// triggers the callback. With a null callback, results are collected but nobody is
			// notified.
			if (searchCount == syncLocationsResponse.getSyncLocationCount() && syncLocationsCallback != null) {
				syncLocationsCallback.onResponse(syncLocationsResponse);
			}		
		}
	}
	
	
	/**
	 * Runs one search for one saved location. It turns the outcome, success, empty or error, into
	 * a result for the shared helper.
	 */
	private class SyncLocationServiceCallback implements ServiceCallback<SearchResult>
	{
		private LocationModel locationModel;
		private SyncLocationsResponseHelper syncLocationsResponseHelper;
		
		public SyncLocationServiceCallback(LocationModel locationModel, SyncLocationsResponseHelper syncLocationsResponseHelper) 
		{
			this.locationModel = locationModel;
			this.syncLocationsResponseHelper = syncLocationsResponseHelper;
		}
		
		/**
		 * A location with a postal code is looked up by text search on that code. Otherwise it is
		 * looked up by its place code.
		 */
		public void syncLocation(SearchService searchService)
		{
			if (locationModel.getPostalCode() != null) {
				searchService.getTextSearch(locationModel.getPostalCode(), this);
			}	else {
				searchService.getPlaceCodeSearch(locationModel.getPlaceCode(), this);
			}
		}

		@Override
		public void onResponse(SearchResult response) 
		{
			// The result starts with only the search code. It is passed on without the Success
			// type unless a first match is found below.
			SyncLocationResponse syncLocationResponse = new SyncLocationResponse(locationModel.getSearchcode());
			// A null response, a null group list or an empty one all collapse to a count of 0, so
			// no fields are changed.
			List<List<LocationModel>> searchLocations = (response != null) ? response.getLocations() : null;
			int locationListCount = (searchLocations != null) ? searchLocations.size() : 0;
			if (locationListCount > 0) 
			{
				// Always using first result
				List<LocationModel> locationModels = searchLocations.get(0);
				int locationCount = (locationModels != null) ? locationModels.size() : 0;
				if (locationCount > 0) 
				{
					// Always using first result
					LocationModel newLocationModel = locationModels.get(0);
					
					// We only refresh the naming fields of the location
					locationModel.setCountryName(newLocationModel.getCountryName());
					locationModel.setProvName(newLocationModel.getProvName());
					locationModel.setName(newLocationModel.getName());
					locationModel.setCountyName(newLocationModel.getCountyName());
					locationModel.setCountyCode(newLocationModel.getCountyCode());
					locationModel.setCountryDisplayCode(newLocationModel.getCountryDisplayCode());
					// The Success result carries the same model instance that was just edited, so
					// the saved location is changed in memory. No repository call is made here.
					syncLocationResponse.setSyncLocationResponse(SyncLocationResponseType.Success, locationModel);
				}
			}
			
			// Reached on every path of onResponse, including empty results, so the helper's count
			// still advances.
			syncLocationsResponseHelper.onSyncLocationResponse(syncLocationResponse);
		}

		@Override
		public void onError(ServiceError error) 
		{
			// Errors are also counted, so a failed search still lets the sync complete once all
			// others report.
			SyncLocationResponse syncLocationResponse = new SyncLocationResponse(locationModel.getSearchcode()).setSyncLocationResponse(SyncLocationResponseType.Error);
			syncLocationsResponseHelper.onSyncLocationResponse(syncLocationResponse);		
		}
	}
	
	
}
