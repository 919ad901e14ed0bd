/*
 * Shows a precipitation radar overlay on the base map that BaseMapsActivity supplies. When the
 * base map is ready, the current location and the visible region go to the precipitation layer
 * service. If the response has any layers, one frame is chosen and its URL feeds a radar tile
 * provider, which becomes the map's only overlay. Zoom limits come from the "Precip" layer of the
 * app configuration, and a page view is tracked when the activity is created.
 */
package com.rensavel.WeatherEyeAndroid.tv.app.activity;

import android.os.Bundle;
import android.util.Log;

import com.rensavel.WeatherEyeAndroid.core.map.builder.RadarOverlayProvider;
import com.rensavel.WeatherEyeAndroid.core.map.component.MapOverlaySetting;
import com.rensavel.WeatherEyeAndroid.core.model.LocationModel;
import com.rensavel.WeatherEyeAndroid.core.model.PrecipitationLayerModel;
import com.rensavel.WeatherEyeAndroid.core.model.PrecipitationsLayerModel;
import com.rensavel.WeatherEyeAndroid.core.service.ServiceCallback;
import com.rensavel.WeatherEyeAndroid.core.service.ServiceError;
import com.rensavel.WeatherEyeAndroid.core.tracking.TrackingData;
import com.rensavel.WeatherEyeAndroid.core.tracking.TrackingManager;
import com.rensavel.WeatherEyeAndroid.tv.core.activity.BaseMapsActivity;

public class PrecipitationMapsActivity extends BaseMapsActivity {
    /**
     * Width and height in pixels passed to the radar tile provider for every tile.
     */
    private static final int TILE_SIZE = 256;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        track();
    }

    @Override
    protected void onBaseMapReady() {
        // The request uses the region visible at the moment the base map becomes ready, so the
        // layer covers what is on screen then.
        getTvApplication().getPrecipitationLayerService().getPrecipitationLayerModel(getLocation(), getMap().getVisibleRegion(), new ServiceCallback<PrecipitationsLayerModel>() {
            @Override
            public void onResponse(PrecipitationsLayerModel response) {
                // A null response, a null layer list or an empty layer list is ignored, so the map
                // keeps whatever it already shows.
                if(response != null && response.getLayers() != null && !response.getLayers().isEmpty()) {
                    buildPrecipitationLayer(response);
                }
            }

            @Override
            public void onError(ServiceError error) {
                Log.i("MapsTest", "PrecipitationMapsActivity: onError " + error.getMessage());
            }
        });
    }

    @Override
    protected float getMaxZoomLevel() {
        // The bounds are read from the configuration on every call rather than cached, so they
        // follow the configuration's current values.
        float maxZoomLevel = getTvApplication().getConfigurationManager().getConfiguration().getMapsConfig().getLayer("Precip").getAvailability().getMaxZoomLevel();
        return maxZoomLevel;
    }

    @Override
    protected float getMinZoomLevel() {
        float minZoomLevel = getTvApplication().getConfigurationManager().getConfiguration().getMapsConfig().getLayer("Precip").getAvailability().getMinZoomLevel();
        return minZoomLevel;
    }

    @Override
    protected float getStartupZoomLevel() { return 6f; }

    private void buildPrecipitationLayer(PrecipitationsLayerModel model) {
        // Clearing first leaves the new radar overlay as the only overlay on the map.
        getMap().clear();
        int frameIndex = 0;
        // pick the third frame when available, otherwise the latest one that exists
        if (model.getLayers().size() >= 3) {
            frameIndex = 2;
        } else if (model.getLayers().size() >= 2) {
            frameIndex = 1;
        }

        // Example: five frames give index 2, two frames give index 1, and one frame gives index 0.
        PrecipitationLayerModel layerModel = model.getLayers().get(frameIndex);

        getMap().addOverlay(new MapOverlaySetting()
                .setProvider(new RadarOverlayProvider(TILE_SIZE, TILE_SIZE, layerModel.getPrecipitationUrl()))
                .setAlpha(model.getSetting().getAlpha())
                .setVisible(true));
    }

    private void track() {
        LocationModel location = getLocation();
        TrackingManager.trackData(new TrackingData()
                .put("Location", location)
                .put("Channel", "weather")
                .put("Product", "maps")
                .put("SubProduct", "radar")
                .put("PageName", "radar map: " + location.getPlaceCode()));
    }
}
