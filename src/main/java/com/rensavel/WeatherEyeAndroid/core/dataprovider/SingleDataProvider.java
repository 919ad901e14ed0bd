/*
 * Fixes the base provider's result type to SingleData, so each subclass reports one value through
 * the callback.
 */
package com.rensavel.WeatherEyeAndroid.core.dataprovider;

import java.util.Map;

public abstract class SingleDataProvider extends BaseDataProvider<SingleData> {
    
    @Override
    public abstract void getData(Map<String, Object> contextData, DataProviderCallback<SingleData> callback);
    
}
