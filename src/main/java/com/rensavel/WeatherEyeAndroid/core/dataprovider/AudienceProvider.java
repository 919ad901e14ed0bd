/*
 * Puts the audience id from the application's AudienceManager into a package under the key
 * "UserId". When there is no manager or no id, the package is delivered without that key.
 */
package com.rensavel.WeatherEyeAndroid.core.dataprovider;

import com.rensavel.WeatherEyeAndroid.core.RensavelApplication;
import com.rensavel.WeatherEyeAndroid.core.tracking.AudienceManager;

import java.util.Map;

public class AudienceProvider extends PackageDataProvider {
    RensavelApplication mApplication;
    public AudienceProvider(RensavelApplication application)
    {
        mApplication = application;
    }
    @Override
    public void getData(Map<String, Object> metadata, DataProviderCallback<PackageData> callback) {
        AudienceManager audienceManager = mApplication.getAudienceManager();
        PackageData packageData = new PackageData(dataName);
        String audienceId = null;
        if(audienceManager != null){
            audienceId = audienceManager.getAudienceIds();
        }
        if(audienceId != null){
            packageData.put("UserId", audienceId);
        }
        // The callback is made in every case, so callers always receive a package, even an empty
        // one.
        callback.onDataReady(dataName, packageData);

    }


}
