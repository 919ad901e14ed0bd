package com.rensavel.WeatherEyeAndroid.core.service;

/**
 * Loads data asynchronously and reports the outcome through a DataLoaderCallback.
 */
public interface IDataLoaderService {
	/**
	 * Cancels all data loading 
	 */
	void cancel();

	/**
	 * Main entry point for data loading service.
     *
	 * @param callback Used for communication of result back to caller
     */
	void loadData(DataLoaderCallback callback);
}
