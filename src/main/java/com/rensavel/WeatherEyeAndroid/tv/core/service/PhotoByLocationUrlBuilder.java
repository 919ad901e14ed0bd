/*
 * Builds a photo-search URL for a box around a location by filling the placeholders of the
 * configured template. The box's half-width is chosen by location type. It is then turned into
 * latitude and longitude offsets using a spherical-Earth approximation, and the photo size is
 * written in lower case.
 */
package com.rensavel.WeatherEyeAndroid.tv.core.service;

import com.rensavel.WeatherEyeAndroid.core.model.LocationModel;
import com.rensavel.WeatherEyeAndroid.core.model.LocationType;
import com.rensavel.WeatherEyeAndroid.core.setting.IConfiguration;
import com.rensavel.WeatherEyeAndroid.tv.core.model.PhotoSize;

public class PhotoByLocationUrlBuilder {

    private IConfiguration configuration;

    public PhotoByLocationUrlBuilder(IConfiguration configuration) {
        this.configuration = configuration;
    }

    public String getUrl(LocationModel locationModel, PhotoSize size, double cityLatLongRadius, double zoneLatLongRadius) {

        // City and FollowMe locations use the city radius. Every other type, including a null
        // type, uses the zone radius.
        double latLongRadius = locationModel.getType() == LocationType.City || locationModel.getType() == LocationType.FollowMe ? cityLatLongRadius : zoneLatLongRadius;

        return configuration.getLocationPhotoDataUrl()
                .replace("{minLat}", String.valueOf(getNewLat(locationModel.getLatitude(), -latLongRadius)))
                .replace("{minLong}", String.valueOf(getNewLong(locationModel.getLatitude(), locationModel.getLongitude(), -latLongRadius)))
                .replace("{maxLat}", String.valueOf(getNewLat(locationModel.getLatitude(), latLongRadius)))
                .replace("{maxLong}", String.valueOf(getNewLong(locationModel.getLatitude(), locationModel.getLongitude(), latLongRadius)))
                .replace("{size}", size.toString().toLowerCase());
    }

    /**
     * Turns a north-south distance into degrees by dividing it by 6378, so the offset must be in
     * that radius's unit. For example, an offset of 10 gives about 0.001568 radians, which times
     * 180/pi is about 0.0898 degrees added to lat.
     */
    private double getNewLat(double lat, double yOffsetMeters) {
        double earthRadiusKm = 6378.0;
        double pi = Math.PI;
        double dLat = yOffsetMeters / earthRadiusKm;
        dLat = dLat * (180 / pi);
        return lat + dLat;
    }

    /**
     * Divides by the radius of the latitude circle, so the same offset gives more degrees toward
     * the poles. At lat 60, cos is 0.5, so an offset of 10 becomes about 0.18 degrees.
     */
    private double getNewLong(double lat, double lon, double xOffsetMeters) {
        double earthRadiusKm = 6378.0;
        double pi = Math.PI;
        double dLon = xOffsetMeters / (earthRadiusKm * Math.cos(pi * lat / 180));
        dLon = dLon * (180 / pi);
        return lon + dLon;
    }
}
