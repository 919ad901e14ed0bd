/*
 * Persists home-screen widget bindings as a JSON list of raw entries under one shared-preferences
 * key; each entry pairs a widget id with a location search code. Every public method reads the
 * whole list afresh through getRawWidgetModels, changes it in memory and writes the whole list
 * back. Reads turn raw entries into widget models by resolving the search code through the
 * location manager. When the entry holds the follow-me marker, the follow-me manager's current
 * location is used instead. Lookups use the first entry that has a given id.
 */
package com.rensavel.WeatherEyeAndroid.core.repository;

import com.fasterxml.jackson.core.type.TypeReference;
import com.rensavel.WeatherEyeAndroid.core.RensavelApplication;
import com.rensavel.WeatherEyeAndroid.core.common.JsonUtils;
import com.rensavel.WeatherEyeAndroid.core.manager.FollowMeResponse;
import com.rensavel.WeatherEyeAndroid.core.model.LocationModel;
import com.rensavel.WeatherEyeAndroid.core.model.RawWidgetModel;
import com.rensavel.WeatherEyeAndroid.core.model.WidgetModel;

import java.util.ArrayList;
import java.util.List;

public class WidgetRepository implements IWidgetRepository {
	protected static final String WIDGETS_KEY = "Widgets";
	/**
	 * Stored in place of a search code to mark a widget that follows the device position, and
	 * compared ignoring case.
	 */
	public static final String WIDGETS_FOLLOW_ME = "FOLLOW_ME";
	protected static final String EMPTY_STRING = "";
	private RensavelApplication mContext;
	private final AppSharedPreferences appSharedPreferences;
	
	/*
	 * Constructor
	 * */
	public WidgetRepository(RensavelApplication context) {
		this.mContext = context;
		this.appSharedPreferences = new AppSharedPreferences(context);
	}
	
	@Override
	public WidgetModel getWidgetById(int widgetId){
		WidgetModel model = null;
		LocationModel followMeLocation = null;
		int rawWidgetCount = 0;
		
		// Fetched before the loop on every call, even when the matched widget is not a follow-me
		// one; the location stays null if the manager returns no response.
		FollowMeResponse followMeResponse = mContext.getFollowMeManager().getFollowMeLocation(null);
		if(followMeResponse != null){
			followMeLocation = followMeResponse.getLocationModel();
		}
		
		List<RawWidgetModel> rawWidgets = getRawWidgetModels();
		if (rawWidgets != null){
			rawWidgetCount = rawWidgets.size();
		}
		
		// Stops at the first entry with the id, and with no match the method returns null.
		for (int i = 0; i < rawWidgetCount; i++) {
			RawWidgetModel currentRawWidgetModel = rawWidgets.get(i);
			if(currentRawWidgetModel.getWidgetId() == widgetId){
				if(currentRawWidgetModel.getLocationSearchCode().equalsIgnoreCase(WIDGETS_FOLLOW_ME)){
					model = new WidgetModel(widgetId, followMeLocation);
				} else {
					model = new WidgetModel(widgetId, mContext.getLocationManager().getLocation(currentRawWidgetModel.getLocationSearchCode()));
				}
				
				break;
			}
		}
		
		return model;
	}

	@Override
	public List<WidgetModel> getWidgets() {
		List<WidgetModel> widgetModelList = new ArrayList<WidgetModel>();
		
		List<RawWidgetModel> rawWidgets = getRawWidgetModels();
		if (rawWidgets != null){
			for (RawWidgetModel rawWidget : rawWidgets) {
				// Each call re-reads preferences, so n widgets cost n+1 reads; the result keeps
				// the stored order.
				WidgetModel model = getWidgetById(rawWidget.getWidgetId());
				widgetModelList.add(model);
			}
		}
		
		return widgetModelList;
	}
	@Override
	public void addWidget(WidgetModel widget) {
		List<RawWidgetModel> rawWidgets = getRawWidgetModels();
		// Id and search code are compared together, so the same id with a different search code is
		// appended as a second entry.
		boolean isWidgetExist = isWidgetExists(rawWidgets, widget);
		
		if(!isWidgetExist){
			RawWidgetModel rawWidget = new RawWidgetModel();
			rawWidget.setLocationSearchCode(widget.getLocation().getSearchcode());
			rawWidget.setWidgetId(widget.getId());
			rawWidgets.add(rawWidget);
			saveWidgets(rawWidgets);
		}
	}
	
	@Override
	public void addFollowMeWidget(int widgetId) {
		RawWidgetModel rawWidget;
		List<RawWidgetModel> rawWidgets = getRawWidgetModels();
		// Only the id is compared here, unlike addWidget.
		boolean isWidgetExist = isWidgetExists(rawWidgets, widgetId);
		
		if(!isWidgetExist){
			rawWidget = new RawWidgetModel();
			rawWidget.setLocationSearchCode(WIDGETS_FOLLOW_ME);
			rawWidget.setWidgetId(widgetId);
			rawWidgets.add(rawWidget);
			saveWidgets(rawWidgets);
		}
	}
	
	private void saveWidgets(List<RawWidgetModel> rawWidgets){
		if (rawWidgets != null) {
			String rawWidgetsString = JsonUtils.classToString(rawWidgets);
			appSharedPreferences.getEditor().putString(WIDGETS_KEY, rawWidgetsString);
			// commit writes synchronously, so the list is stored by the time the method returns.
			appSharedPreferences.getEditor().commit();
		}
	}

	@Override
	public void removeWidget(WidgetModel widget) {
		if (widget != null) {
			List<RawWidgetModel> rawWidgets = getRawWidgetModels();
			boolean widgetRemoved = false;

			for (RawWidgetModel rawWidget : rawWidgets) {
				if (rawWidget.getWidgetId() == widget.getId()) {
					// Removing inside the for-each works only because the loop breaks at once;
					// another iteration would throw ConcurrentModificationException. Only the
					// first entry with the id is removed.
					rawWidgets.remove(rawWidget);
					widgetRemoved = true;
					break;
				}
			}

			if (widgetRemoved) {
				String rawWidgetsString = JsonUtils.classToString(rawWidgets);
				appSharedPreferences.getEditor().putString(WIDGETS_KEY, rawWidgetsString);
				appSharedPreferences.getEditor().commit();
			}
		}
	}
	
	@Override
	public boolean isFollowMeWidget(int widgetId) {
		List<RawWidgetModel> rawWidgetModels = getRawWidgetModels();
		
		// Only the first entry with the id decides the answer, and an unknown id gives false.
		for (RawWidgetModel rawWidgetModel : rawWidgetModels) {
			if (rawWidgetModel.getWidgetId() == widgetId) {
				if (rawWidgetModel.getLocationSearchCode().equalsIgnoreCase(WidgetRepository.WIDGETS_FOLLOW_ME)) {
					return true;
				}
				break;
			}
		}
		
		return false;
	}	
	
	@Override
	public boolean updateWidgetLocation(int widgetId, LocationModel locationModel) {
		boolean updated = false;
		List<RawWidgetModel> rawWidgets = this.getRawWidgetModels();
		
		boolean isWidgetExist = isWidgetExists(rawWidgets, widgetId);
		WidgetModel widgetModel;
		
		// Returns false without writing in four cases: the id is unknown, the location is null, a
		// follow-me request meets a widget that already follows, or the same id and search code
		// are already stored.
		if(isWidgetExist && null != locationModel){
			if(locationModel.isFollowMe()){
				widgetModel = getWidgetById(widgetId);
				if(widgetModel.isFollowMe()){
					return updated;
				}
			} else {
				widgetModel = new WidgetModel(widgetId, locationModel);
				if (isWidgetExists(rawWidgets, widgetModel)){
					return updated;
				}
			}
			
			updateWidgetLocation(rawWidgets, widgetId, locationModel);
			updated = true;
		}
		
		return updated;
	}
	
	private void updateWidgetLocation(List<RawWidgetModel> rawWidgets, int widgetId, LocationModel locationModel){
		for (RawWidgetModel rawWidget : rawWidgets) {
			if (rawWidget.getWidgetId() == widgetId) {
				// The old entry is dropped and a new one is appended, so the widget moves to the
				// end of the list: for ids [3, 7, 9], updating 3 stores [7, 9, 3].
				rawWidgets.remove(rawWidget);
				break;
			}
		}
		
		RawWidgetModel rawWidget = new RawWidgetModel();
		rawWidget.setLocationSearchCode(locationModel.isFollowMe() ? WidgetRepository.WIDGETS_FOLLOW_ME : locationModel.getSearchcode());
		rawWidget.setWidgetId(widgetId);
		rawWidgets.add(rawWidget);
		saveWidgets(rawWidgets);
	}
	
	@SuppressWarnings("unchecked")
	private List<RawWidgetModel> getRawWidgetModels(){
		List<RawWidgetModel> rawWidgets;
		String widgetsString = appSharedPreferences.getSharedPreferences().getString(WIDGETS_KEY, EMPTY_STRING);
		
		// An absent or empty value yields a fresh empty list, so callers such as addWidget can add
		// to the result directly.
		if (widgetsString != null && widgetsString.length() >= 1) {
			rawWidgets = JsonUtils.stringToClass(widgetsString, new TypeReference<List<RawWidgetModel>>() {});
		} else {
			rawWidgets = new ArrayList<RawWidgetModel>();
		}

		return rawWidgets;
	}
	
	private boolean isWidgetExists(List<RawWidgetModel> rawWidgets, int widgetId){
		if(rawWidgets != null){
			for (RawWidgetModel rawWidget : rawWidgets) {
				if (rawWidget.getWidgetId() == widgetId) {
					return true;
				}
			}			
		}
		
		return false;
	}
	
	private boolean isWidgetExists(List<RawWidgetModel> rawWidgets, WidgetModel widget){
		boolean isExist = false;
		
		// Matches only when both the id and the search code agree, with the search code compared
		// ignoring case.
		for (RawWidgetModel rawWidget : rawWidgets) {
			if (rawWidget.getLocationSearchCode().equalsIgnoreCase(widget.getLocation().getSearchcode())
					&& rawWidget.getWidgetId() == widget.getId()) {
				isExist = true;
				break;
			}
		}
		
		return isExist;
	}
}
