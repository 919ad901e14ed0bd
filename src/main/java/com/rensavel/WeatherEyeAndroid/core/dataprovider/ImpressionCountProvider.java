/*
 * Reports a process-wide impression count that each fetch raises by one before reporting it, so
 * the first fetch after a reset reports "1".
 */
package com.rensavel.WeatherEyeAndroid.core.dataprovider;

import java.util.Map;

public class ImpressionCountProvider extends PackageDataProvider{
	private static int mImpressionCount = 0;
	
	@Override
	public void getData(Map<String, Object> metadata, DataProviderCallback<PackageData> callback) {
		increaseImpressionCount();
		
		PackageData data = new PackageData(dataName).put(DataVariables.IMPRESSION_COUNT, String.valueOf(mImpressionCount));
		callback.onDataReady(dataName, data);
	}
	
	private synchronized void increaseImpressionCount(){
		mImpressionCount++;
	}
	
	public static void resetImpressionCount(){
		mImpressionCount = 0;
	}
}
