/*
 * Sends a fixed SingleData holding "DV1" under dataName to the callback before returning, ignoring
 * the context.
 */
package com.rensavel.WeatherEyeAndroid.core.dataprovider;

import java.util.Map;

public class Test1DataProvider extends SingleDataProvider {

    @Override
    public void getData(Map<String, Object> contextData, DataProviderCallback<SingleData> callback) {
        SingleData data = new SingleData(dataName);
        data.setValue("DV1");
        
        callback.onDataReady(dataName, data);
    }

}
