/*
 * Declares storage of WidgetModel entries: add, remove, list, look up by widget id, point a widget
 * at a location, and mark or test a widget as follow-me.
 */
package com.rensavel.WeatherEyeAndroid.core.repository;

import com.rensavel.WeatherEyeAndroid.core.model.LocationModel;
import com.rensavel.WeatherEyeAndroid.core.model.WidgetModel;

import java.util.List;

public interface IWidgetRepository {
	void addWidget(WidgetModel widget);
	void removeWidget(WidgetModel widget);
	List<WidgetModel> getWidgets();
	WidgetModel getWidgetById(int widgetId);
	boolean updateWidgetLocation(int widgetId, LocationModel location);
	boolean isFollowMeWidget(int widgetId);
	void addFollowMeWidget(int widgetId);
}
