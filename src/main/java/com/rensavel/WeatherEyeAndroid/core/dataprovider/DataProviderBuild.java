/*
 * Pairs a translator with the name of the target it writes to; neither can be changed after
 * construction.
 */
package com.rensavel.WeatherEyeAndroid.core.dataprovider;

public class DataProviderBuild {

    private IDataProviderTranslator translator;
    private String to;

    public DataProviderBuild(IDataProviderTranslator translator, String to) {
        this.translator = translator;
        this.to = to;
    }

    public IDataProviderTranslator getTranslator() {
        return translator;
    }

    public String getTo() {
        return to;
    }
}
