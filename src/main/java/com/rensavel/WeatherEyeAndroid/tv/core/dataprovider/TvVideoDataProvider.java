/*
 * Supplies video package data whose only entry, AdUnitId, is built from the ads and video
 * configuration. getData builds the package and calls the callback synchronously, before it
 * returns. getLocale maps the default locale to a tag used as one path segment, and it is
 * protected so a subclass can change that mapping.
 */
package com.rensavel.WeatherEyeAndroid.tv.core.dataprovider;

import com.rensavel.WeatherEyeAndroid.core.dataprovider.DataProviderCallback;
import com.rensavel.WeatherEyeAndroid.core.dataprovider.PackageData;
import com.rensavel.WeatherEyeAndroid.core.dataprovider.PackageDataProvider;
import com.rensavel.WeatherEyeAndroid.core.setting.IConfiguration;

import java.util.Locale;
import java.util.Map;

public class TvVideoDataProvider extends PackageDataProvider {

    private IConfiguration configuration;

    public TvVideoDataProvider(IConfiguration configuration) {
        this.configuration = configuration;
    }

    @Override
    public void getData(Map<String, Object> parameters, DataProviderCallback<PackageData> callback) {
        // The request parameters are not read, so every call yields the same package for the
        // current configuration and locale.
        PackageData packageData = new PackageData(dataName)
                .put("AdUnitId", getAdUnitId());

        callback.onDataReady(dataName, packageData);
    }

    private String getAdUnitId() {
        String account = configuration.getGoogleAdsConfig().getAccount();
        String place = configuration.getGoogleAdsConfig().getLocalAdOpsPlacement();
        String gallery = configuration.getVideoConfig().getGallery();

        // Returns an empty string when account or placement is null; otherwise it joins the parts
        // as a path, e.g. account 123, placement tv, locale en_CA and gallery g give
        // /123/tv/en-CA/g. A null gallery is concatenated as the text null.
        return (account == null || place == null) ? "" : "/" + account + "/" + place + "/" + getLocale() + "/" + gallery;
    }

    protected String getLocale() {
        Locale locale = Locale.getDefault();

        // Four locales match exactly; any other falls back on its language alone, e.g. fr_FR gives
        // fr-DEF and es_ES gives en-DEF.
        switch (locale.toString()) {
            case "en_CA":
                return "en-CA";
            case "fr_CA":
                return "fr-CA";
            case "en_GB":
                return "en-GB";
            case "en_US":
                return "en-US";
            default:
                return String.valueOf(locale.getLanguage().equalsIgnoreCase("fr") ? "fr-DEF" : "en-DEF");
        }
    }

}
