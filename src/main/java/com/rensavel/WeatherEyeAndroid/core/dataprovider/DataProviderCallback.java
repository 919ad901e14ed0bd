/*
 * Receives a provider's result under its name; data may be null.
 */
package com.rensavel.WeatherEyeAndroid.core.dataprovider;

public interface DataProviderCallback<T extends IData> {
    void onDataReady(String dataProviderName, T data);
}
