/*
 * Radar layer URL builder on top of MapsUrlBuilder. It overrides the base pattern with the radar
 * layer URL. It also overrides getVisibleRegion so the region passed in is ignored. Instead it
 * looks up a configured map region containing the current map center and uses that region's fixed
 * boundary with the map's current zoom. If no region is configured, it falls back to the map's own
 * visible region. Subclasses for precipitation and traffic inherit this region logic.
 */
package com.rensavel.WeatherEyeAndroid.core.service;

import android.content.Context;

import com.rensavel.WeatherEyeAndroid.core.map.IMap;
import com.rensavel.WeatherEyeAndroid.core.map.MapVisibleRegion;
import com.rensavel.WeatherEyeAndroid.core.map.Position;
import com.rensavel.WeatherEyeAndroid.core.repository.IUserSettingRepository;
import com.rensavel.WeatherEyeAndroid.core.setting.IConfiguration;
import com.rensavel.WeatherEyeAndroid.core.setting.MapRegionConfig;

public class RadarUrlBuilder extends MapsUrlBuilder implements IRadarUrlBuilder {

    /**
     * Supplies the map center, zoom level and fallback visible region. It is read afresh on every
     * URL build.
     */
    protected IMap map;
    public RadarUrlBuilder(Context context, IMap pelMap, IConfiguration configuration, IUserSettingRepository repository) {
        super(context, configuration, repository);
        this.map = pelMap;
    }

    @Override
    protected String getBaseUrl() {
        return configuration.getMapsConfig().getRadarLayerUrl();
    }


    @Override
    protected String getVisibleRegion(MapVisibleRegion inputVisibleRegion) {
        MapVisibleRegion fixedvisibleRegion = getMapVisibleRegion();
        return super.getVisibleRegion(fixedvisibleRegion);
    }

    private MapVisibleRegion getMapVisibleRegion() {
        MapVisibleRegion fixedvisibleRegion;
        Position mapCenter = map.getMapCenter();
        // The region is chosen by the map center's latitude and longitude, and null means no
        // configured region matched.
        MapRegionConfig mapConfig = configuration.getMapsConfig().getRegion(mapCenter.getLatitude(), mapCenter.getLongitude());
        if (mapConfig != null) {
            // The corners are copied into new Position objects, and only the zoom level is taken
            // from the live map.
            Position topRight = new Position(mapConfig.getBoundary().getTopRight().getLatitude(), mapConfig.getBoundary().getTopRight().getLongitude());
            Position bottomLeft = new Position(mapConfig.getBoundary().getBottomLeft().getLatitude(), mapConfig.getBoundary().getBottomLeft().getLongitude());
            fixedvisibleRegion = new MapVisibleRegion(topRight, bottomLeft, map.getZoomLevel());
        }  else {
            // Without a configured region, the map's currently visible region is used as is.
            fixedvisibleRegion = map.getVisibleRegion();
        }
        return fixedvisibleRegion;
    }


}
