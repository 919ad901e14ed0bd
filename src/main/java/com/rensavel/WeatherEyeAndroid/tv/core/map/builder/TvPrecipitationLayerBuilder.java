/*
 * Requests precipitation layer data for a location and the map's visible region through the given
 * service, which is passed to the superclass and also kept here. The reply arrives asynchronously
 * through a ServiceCallback, and only a service error is forwarded to the caller's callback.
 */
package com.rensavel.WeatherEyeAndroid.tv.core.map.builder;

import com.rensavel.WeatherEyeAndroid.core.map.IMap;
import com.rensavel.WeatherEyeAndroid.core.map.LayerParameters;
import com.rensavel.WeatherEyeAndroid.core.map.builder.IMapLayerBuilder;
import com.rensavel.WeatherEyeAndroid.core.map.builder.PrecipitationLayerBuilder;
import com.rensavel.WeatherEyeAndroid.core.model.PrecipitationsLayerModel;
import com.rensavel.WeatherEyeAndroid.core.service.IPrecipitationLayerService;
import com.rensavel.WeatherEyeAndroid.core.service.ServiceCallback;
import com.rensavel.WeatherEyeAndroid.core.service.ServiceError;

public class TvPrecipitationLayerBuilder extends PrecipitationLayerBuilder {
    /**
     * Holds the same service instance that the superclass constructor receives.
     */
    private IPrecipitationLayerService service;

    public TvPrecipitationLayerBuilder(IPrecipitationLayerService service) {
        super(service);
        this.service = service;
    }

    @Override
    public void buildLayer(LayerParameters parameters, final IMap map, final IMapLayerBuilder.LayerBuilderCallback callback) {
        // The location comes from the parameters and the region from the map at call time, so a
        // later map move does not change this request.
        service.getPrecipitationLayerModel(parameters.getLocation(), map.getVisibleRegion(), new ServiceCallback<PrecipitationsLayerModel>() {
            @Override
            public void onResponse(PrecipitationsLayerModel model) {
                // No layer is built from the response yet
                if (!hasLayers(model)) {
                }
            }

            @Override
            public void onError(ServiceError error) {
                // Forwards the service error unchanged; callback is final so the anonymous class
                // can capture it.
                callback.onError(error);
            }
        });
    }


    /**
     * True only when the model, its layer list and at least one layer all exist, e.g. a null model
     * or an empty list gives false.
     */
    private boolean hasLayers(PrecipitationsLayerModel model) {
        return model != null && model.getLayers() != null && model.getLayers().size() > 0;
    }

}
