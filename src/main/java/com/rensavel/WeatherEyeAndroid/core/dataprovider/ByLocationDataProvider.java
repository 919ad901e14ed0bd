/*
 * Base for providers that need a location: getData pulls the "Location" entry from the metadata
 * and passes it to the subclass's own getData.
 */
package com.rensavel.WeatherEyeAndroid.core.dataprovider;

import com.rensavel.WeatherEyeAndroid.core.model.LocationModel;
import com.rensavel.WeatherEyeAndroid.core.utilities.ObjectUtil;

import java.util.Map;

public abstract class ByLocationDataProvider extends PackageDataProvider {

    @Override
    public void getData(Map<String, Object> metadata, DataProviderCallback<PackageData> callback) {
        LocationModel location = getLocation(metadata);
        if (location == null) {
            // Without a usable location, the callback receives null data and the subclass is never
            // called.
            callback.onDataReady(dataName, null);
            return;
        }
        getData(location, metadata, callback);
    }

    private LocationModel getLocation(Map<String, Object> metadata) {
        if (metadata.containsKey("Location")) {
            // Whatever ObjectUtil.as returns for this entry becomes the location; a null result
            // takes the null-data path above.
            return ObjectUtil.as(LocationModel.class, metadata.get("Location"));
        }
        return null;
    }

    protected abstract void getData(LocationModel location, Map<String, Object> metadata, DataProviderCallback<PackageData> callback);
}
