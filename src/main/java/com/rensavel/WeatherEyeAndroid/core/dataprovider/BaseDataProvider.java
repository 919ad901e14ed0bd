/*
 * Base for providers that deliver their results, tagged with dataName, through a
 * DataProviderCallback.
 */
package com.rensavel.WeatherEyeAndroid.core.dataprovider;

import java.util.Map;

public abstract class BaseDataProvider<T extends IData> implements IDataProvider<T> {
    /**
     * Stays null until setDataName is called.
     */
    protected String dataName;

    public void setDataName(String value) {
        this.dataName = value;
    }

    public abstract void getData(Map<String, Object> metadata, DataProviderCallback<T> callback);
}
