/*
 * Builds a photo-list URL by putting a category id into the configured photo data URL template;
 * the location is ignored.
 */
package com.rensavel.WeatherEyeAndroid.tv.core.service;

import com.rensavel.WeatherEyeAndroid.core.model.LocationModel;
import com.rensavel.WeatherEyeAndroid.core.service.IUrlBuilder;
import com.rensavel.WeatherEyeAndroid.core.setting.IConfiguration;

public class PhotoUrlBuilder implements IUrlBuilder {

    private IConfiguration configuration;

    public PhotoUrlBuilder(IConfiguration configuration) {
        this.configuration = configuration;
    }

    /**
     * Creates the photo url for the given category.
     */
    @Override
    public String getUrl(String categoryId, LocationModel locationModel) {

        // String.replace throws on a null replacement, so a null id becomes an empty one and the
        // placeholder is cleared.
        if (categoryId == null) {
            categoryId = "";
        }

        return configuration.getPhotoDataUrl().replace("{CategoryId}", categoryId);
    }

}
