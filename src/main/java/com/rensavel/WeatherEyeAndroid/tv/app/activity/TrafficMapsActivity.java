/*
 * Shows a traffic overlay on the base map that BaseMapsActivity provides. When the base map is
 * ready, the current location and the visible region go to the traffic layer service. A non-null
 * response replaces all map overlays with traffic tiles loaded from its URL. Zoom limits come from
 * the "Traffic" layer of the app configuration, the startup zoom is 10, and a page view is tracked
 * when the activity is created.
 */
package com.rensavel.WeatherEyeAndroid.tv.app.activity;

import android.os.Bundle;

import com.rensavel.WeatherEyeAndroid.core.map.builder.TrafficOverlayProvider;
import com.rensavel.WeatherEyeAndroid.core.map.component.MapOverlaySetting;
import com.rensavel.WeatherEyeAndroid.core.model.LocationModel;
import com.rensavel.WeatherEyeAndroid.core.model.TrafficLayerModel;
import com.rensavel.WeatherEyeAndroid.core.service.ServiceCallback;
import com.rensavel.WeatherEyeAndroid.core.service.ServiceError;
import com.rensavel.WeatherEyeAndroid.core.tracking.TrackingData;
import com.rensavel.WeatherEyeAndroid.core.tracking.TrackingManager;
import com.rensavel.WeatherEyeAndroid.tv.core.activity.BaseMapsActivity;

public class TrafficMapsActivity extends BaseMapsActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        track();
    }

    @Override
    protected void onBaseMapReady() {
        getTvApplication().getTrafficLayerService().getTrafficLayerModel(getLocation(), getMap().getVisibleRegion(), new ServiceCallback<TrafficLayerModel>() {
            @Override
            public void onResponse(TrafficLayerModel response) {
                if (response != null) {
                    // Clearing first makes the traffic overlay the only overlay shown.
                    getMap().clear();
                    getMap().addOverlay(new MapOverlaySetting()
                            .setProvider(new TrafficOverlayProvider(256, 256, response.getTrafficUrl()))
                            .setVisible(true));
                }
            }

            @Override
            public void onError(ServiceError error) {

            }
        });
    }

    @Override
    protected float getMaxZoomLevel() {
        // The bounds are read from the "Traffic" configuration entry on every call, not cached.
        float maxZoomLevel = getTvApplication().getConfigurationManager().getConfiguration().getMapsConfig().getLayer("Traffic").getAvailability().getMaxZoomLevel();
        return maxZoomLevel;
    }

    @Override
    protected float getMinZoomLevel() {
        float minZoomLevel = getTvApplication().getConfigurationManager().getConfiguration().getMapsConfig().getLayer("Traffic").getAvailability().getMinZoomLevel();
        return minZoomLevel;
    }

    @Override
    protected float getStartupZoomLevel() {
        // Higher than the precipitation map's 6, so this view opens closer in.
        return 10f;
    }

    private void track() {
        // The place code of the current location ends up in the page name.
        LocationModel location = getLocation();
        TrackingManager.trackData(new TrackingData()
                .put("Location", location)
                .put("Channel", "weather")
                .put("Product", "maps")
                .put("SubProduct", "traffic")
                .put("PageName", "traffic map: " + location.getPlaceCode()));
    }
}
