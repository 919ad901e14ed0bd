/*
 * Sends a fixed package with Field1 "FV1" and Field2 "FV2" to the callback before returning,
 * ignoring the context.
 */
package com.rensavel.WeatherEyeAndroid.core.dataprovider;

import java.util.Map;

public class Test2DataProvider extends PackageDataProvider {

    @Override
    public void getData(Map<String, Object> contextData, DataProviderCallback<PackageData> callback) {
        
        PackageData data = new PackageData(dataName).put("Field1", "FV1").put("Field2", "FV2");
        
        callback.onDataReady(dataName, data);
    }

}
