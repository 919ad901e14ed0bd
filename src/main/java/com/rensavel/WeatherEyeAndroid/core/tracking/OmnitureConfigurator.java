/*
 * Builds the collector and reporter pair from the tracking section of the configuration. The
 * collector wraps a DataProviderTranslator made from the mapper, assigner and builder held in the
 * tracking maps. The reporter is set up with the report suite and server from the same section.
 */
package com.rensavel.WeatherEyeAndroid.core.tracking;

import android.content.Context;

import com.rensavel.WeatherEyeAndroid.core.dataprovider.DataProviderTranslator;
import com.rensavel.WeatherEyeAndroid.core.dataprovider.IDataProviderAssigner;
import com.rensavel.WeatherEyeAndroid.core.dataprovider.IDataProviderBuilder;
import com.rensavel.WeatherEyeAndroid.core.dataprovider.IDataProviderMapper;
import com.rensavel.WeatherEyeAndroid.core.dataprovider.IDataProviderTranslator;
import com.rensavel.WeatherEyeAndroid.core.setting.IConfiguration;
import com.rensavel.WeatherEyeAndroid.core.setting.TrackingConfig;

public class OmnitureConfigurator implements ITrackingConfigurator {
	private Context context;
	private TrackingConfig trackingConfig;
	
	public OmnitureConfigurator(Context context, IConfiguration configuration) {
		this.context = context;
		// Only the tracking section is kept. If the configuration has none, trackingConfig is null
		// and both configure methods throw NullPointerException.
		this.trackingConfig = configuration.getTracking();
	}
	
	@Override
	public ITrackingDataCollector configureCollector() {
		IDataProviderMapper mapper = trackingConfig.getTrackingMaps().getMapper();
		IDataProviderAssigner assigner = trackingConfig.getTrackingMaps().getAssigner();
		IDataProviderBuilder builder = trackingConfig.getTrackingMaps().getBuilder();
		
		IDataProviderTranslator translator = new DataProviderTranslator(mapper, assigner, builder);
		
		return new TrackingDataCollector(translator);
	}

	@Override
	public ITrackingReporter configureReporter() {
		return new OmnitureReporter(context, trackingConfig.getSuite(), trackingConfig.getServer());
	}
}
