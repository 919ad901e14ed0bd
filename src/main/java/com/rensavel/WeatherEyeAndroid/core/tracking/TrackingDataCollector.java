/*
 * Fills in tracking data through the data-provider layer. The given values and the translator are
 * passed to DataProviderManager.getData, and each result is wrapped in a new TrackingData and
 * handed to the callback.
 */
package com.rensavel.WeatherEyeAndroid.core.tracking;

import com.rensavel.WeatherEyeAndroid.core.dataprovider.DataProviderManager;
import com.rensavel.WeatherEyeAndroid.core.dataprovider.DataProviderSingleCallback;
import com.rensavel.WeatherEyeAndroid.core.dataprovider.IData;
import com.rensavel.WeatherEyeAndroid.core.dataprovider.IDataProviderTranslator;

public class TrackingDataCollector implements ITrackingDataCollector {

	protected IDataProviderTranslator translator;

	public TrackingDataCollector(IDataProviderTranslator translator) {
		this.translator = translator;
	}

	@Override
	public void collect(TrackingDataCollectedCallback callback) {
		this.collect(new TrackingData(), callback);
	}

	@Override
	public void collect(TrackingData data, final TrackingDataCollectedCallback callback) {
		final TrackingDataCollectedCallback collectedCallback = callback;

		// Null input is treated as an empty request, so the translator still runs with no starting
		// values.
		if (data == null) {
			data = new TrackingData();
		} 

		DataProviderManager.getData(data.toMap(), translator, new DataProviderSingleCallback<IData>() {

			@Override
			public void doOnDataReady(String name, IData tracking) {
				// A new TrackingData is built from the result, so the caller's original object is
				// not the one delivered.
				collectedCallback.onDataCollected(new TrackingData().putAll((tracking.toMap())));
			}
		});
	}
}
