/*
 * Adds map-specific placeholders to the template filling of BaseUrlBuilder: the local timezone
 * offset in hours, the screen density in dpi and the visible region bounds. Subclasses supply the
 * base URL through getBaseUrl. The three-argument getUrl runs the base substitution first and then
 * replaces {Offset}, {DeviceDensity} and {VisibleRegion} in that order.
 */
package com.rensavel.WeatherEyeAndroid.core.service;

import android.content.Context;

import com.rensavel.WeatherEyeAndroid.core.map.MapVisibleRegion;
import com.rensavel.WeatherEyeAndroid.core.model.LocationModel;
import com.rensavel.WeatherEyeAndroid.core.repository.IUserSettingRepository;
import com.rensavel.WeatherEyeAndroid.core.setting.IConfiguration;
import com.rensavel.WeatherEyeAndroid.core.utilities.TimeUtil;

public abstract class MapsUrlBuilder extends BaseUrlBuilder 
{
	protected Context context;
	
	public MapsUrlBuilder(Context context, IConfiguration configuration,
			IUserSettingRepository userSettingRepository) 
	{
		super(context, configuration, userSettingRepository);
		this.context = context;
	}
	
	public String getUrl(String dataType, LocationModel current, MapVisibleRegion mapVisibleRegion)
	{
		// String.replace swaps every occurrence, and a template lacking a placeholder passes
		// through unchanged.
		return super.getUrl(dataType, current)	
				.replace("{Offset}", getOffset())
				.replace("{DeviceDensity}", getDeviceDensity())
				.replace("{VisibleRegion}", getVisibleRegion(mapVisibleRegion));
	}
	
	protected String getVisibleRegion(MapVisibleRegion mapVisibleRegion)
	{
		String visibleRegion = "";
		if (mapVisibleRegion != null)
		{
			// Each corner is written longitude first, bottom-left then top-right, then the zoom,
			// as in "18.9,47.3,19.2,47.6," followed by the zoom value; a null region gives an
			// empty string.
			visibleRegion =
					mapVisibleRegion.bottomLeft.getLongitude() +
					"," + mapVisibleRegion.bottomLeft.getLatitude() +
					"," + mapVisibleRegion.topRight.getLongitude() +
					"," + mapVisibleRegion.topRight.getLatitude() +
					"," + mapVisibleRegion.zoom;
		}
		return visibleRegion;
	}
	
	protected String getOffset()
	{
		// Whole hours from TimeUtil, rendered as a plain number such as "2" or "-5".
		long offsetInHours = TimeUtil.getLocalTimezoneOffsetInHours();
		return String.valueOf(offsetInHours);
	}
	
	protected String getDeviceDensity()
	{
		// densityDpi is the screen density bucket in dots per inch, for example 480.
		int deviceDensity = context.getResources().getDisplayMetrics().densityDpi;
		return String.valueOf(deviceDensity);
	}
}
