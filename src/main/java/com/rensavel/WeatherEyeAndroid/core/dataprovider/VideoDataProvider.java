/*
 * Builds a video ad unit id from configuration on each call and sends it as the only field,
 * ignoring the context. The id joins the account, the local placement and the video gallery with
 * slashes.
 */
package com.rensavel.WeatherEyeAndroid.core.dataprovider;

import com.rensavel.WeatherEyeAndroid.core.setting.IConfiguration;

import java.util.Map;

public class VideoDataProvider extends PackageDataProvider {

    protected IConfiguration configuration;
    
    public VideoDataProvider(IConfiguration config) {
        configuration = config;
    }
    
    @Override
    public void getData(
            Map<String, Object> contextData,
            DataProviderCallback<PackageData> callback) {
    
        PackageData data = new PackageData(dataName).put("AdUnitId", getAdUnitId());
            
        callback.onDataReady(dataName, data);
        
    }

    protected String getAdUnitId() {

        // [AdOps Acct]/[AdOps Placement]/[gallery]

        String accountId = configuration.getGoogleAdsConfig().getAccount();
        String adPlacement = configuration.getGoogleAdsConfig().getLocalAdOpsPlacement();
        String gallery = configuration.getVideoConfig().getGallery();
        
        // String concatenation turns any null part into the text "null" instead of failing.
        return accountId + "/" + adPlacement + "/" + gallery;
    }

}
