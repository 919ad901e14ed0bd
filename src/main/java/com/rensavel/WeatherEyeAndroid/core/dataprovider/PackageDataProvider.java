/*
 * Fixes the base provider's result type to PackageData, so each subclass builds a field package
 * and hands it to the callback.
 */
package com.rensavel.WeatherEyeAndroid.core.dataprovider;

import java.util.Map;

public abstract class PackageDataProvider extends BaseDataProvider<PackageData> {
    
    @Override
    public abstract void getData(Map<String, Object> contextData, DataProviderCallback<PackageData> callback);

}
