/*
 * Collects translator and target pairs in the order build is called; build returns this so calls
 * can be chained.
 */
package com.rensavel.WeatherEyeAndroid.core.dataprovider;

import java.util.ArrayList;
import java.util.List;

public class DataProviderBuilder implements IDataProviderBuilder {
    private List<DataProviderBuild> builds;

    public DataProviderBuilder()
    {
        builds = new ArrayList<DataProviderBuild>();
    }


    @Override
    public List<DataProviderBuild> getBuilders() {
        // Returns the internal list directly, so callers see later additions.
        return builds;
    }

    @Override
    public IDataProviderBuilder build(IDataProviderTranslator translator, String to)
    {
        builds.add(new DataProviderBuild(translator, to));
        return this;
    }
}
