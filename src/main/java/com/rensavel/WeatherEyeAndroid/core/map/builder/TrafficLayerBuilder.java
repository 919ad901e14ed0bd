/*
 * Builds a traffic map layer and keeps it up to date. It asks the traffic service for a model at
 * the stored location and the map's visible region, wraps the model's tile URL in a 256x256
 * overlay inside a MapLayer, and passes the layer to the callback. After the first build, an
 * Android Handler rebuilds the layer every five minutes by posting the next message again after
 * handling each one. destroyLayer stops the timer, increments a generation counter so that
 * responses still in flight are dropped, and removes the given layer.
 */
package com.rensavel.WeatherEyeAndroid.core.map.builder;

import android.os.Handler;
import android.os.Message;

import com.rensavel.WeatherEyeAndroid.core.map.IMap;
import com.rensavel.WeatherEyeAndroid.core.map.LayerParameters;
import com.rensavel.WeatherEyeAndroid.core.map.LayerType;
import com.rensavel.WeatherEyeAndroid.core.map.component.IMapComponent;
import com.rensavel.WeatherEyeAndroid.core.map.component.IMapLayer;
import com.rensavel.WeatherEyeAndroid.core.map.component.MapLayer;
import com.rensavel.WeatherEyeAndroid.core.map.component.MapOverlaySetting;
import com.rensavel.WeatherEyeAndroid.core.model.TrafficLayerModel;
import com.rensavel.WeatherEyeAndroid.core.service.ITrafficLayerService;
import com.rensavel.WeatherEyeAndroid.core.service.ServiceCallback;
import com.rensavel.WeatherEyeAndroid.core.service.ServiceError;

public class TrafficLayerBuilder implements IMapLayerBuilder {

    /**
     * Delay between rebuilds in milliseconds: 1000 * 60 * 5 = 300000, which is five minutes.
     */
    protected static final int REFRESH_DELAY = 1000 * 60 * 5;
    protected static final int REFRESH_MSG = 0;

    /**
     * Stops a second buildLayer call from creating another handler and starting a second refresh
     * cycle.
     */
    protected boolean isRefreshEnabled;
    protected Handler scheduler;
    private ITrafficLayerService service;

    private LayerParameters layerParams;

    // Incremented on destroyLayer so responses to requests issued before it are ignored.
    private volatile int buildGeneration;

    public TrafficLayerBuilder(ITrafficLayerService service) {
        this.service = service;
    }

    @Override
    public void buildLayer(LayerParameters params, final IMap map, LayerBuilderCallback callback) {
        // Kept so that scheduled rebuilds use the parameters from the latest buildLayer call,
        // since each call replaces them.
        layerParams = params;
        doBuildLayer(params, map, callback);
        enableRefresh(map, callback);
    }

    @Override
    public void destroyLayer(final IMap map, IMapLayer layer) {
        disableRefresh();
        // Runs after refresh is disabled. A request issued at generation 0 that answers after
        // destroy sees 1 here, so it adds no overlay.
        buildGeneration++;
        if (layer != null) {
            layer.remove();
        }
    }

    protected void enableRefresh(final IMap map, final LayerBuilderCallback callback) {
        if (!isRefreshEnabled) {
            isRefreshEnabled = true;
            // The no-argument Handler binds to the calling thread's Looper, so buildLayer must run
            // on a thread that has one, and handleMessage also runs there.
            scheduler = new Handler() {

                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == REFRESH_MSG) {
                        doBuildLayer(layerParams, map, callback);
                    }
                    super.handleMessage(msg);
                    // Posting again after every message keeps the cycle going until disableRefresh
                    // removes the pending REFRESH_MSG.
                    scheduler.sendMessageDelayed(scheduler.obtainMessage(REFRESH_MSG), REFRESH_DELAY);
                }
            };
            scheduler.sendMessageDelayed(scheduler.obtainMessage(REFRESH_MSG), REFRESH_DELAY);
        }
    }

    /**
     * Stop refreshing overlay.
     */
    protected void disableRefresh() {
        if (scheduler != null) {
            isRefreshEnabled = false;
            // Only pending messages are removed and the handler object is kept, so a later
            // enableRefresh builds a new handler.
            scheduler.removeMessages(REFRESH_MSG);
        }
    }

    /**
     * Build overlay.
     *
     * @param params layer parameters holding the location
     * @param map map to add the overlay to
     * @param callback receives the built layer or the service error
     */
    protected void doBuildLayer(LayerParameters params, final IMap map, final LayerBuilderCallback callback) {
        // Captured before the request so onResponse can tell whether destroyLayer ran while the
        // request was pending.
        final int generation = buildGeneration;
        service.getTrafficLayerModel(params.getLocation(), map.getVisibleRegion(), new ServiceCallback<TrafficLayerModel>() {
            @Override
            public void onResponse(TrafficLayerModel model) {
                if (generation == buildGeneration && isValid(model)) {
                    IMapComponent overlay = map.addOverlay(new MapOverlaySetting()
                            .setProvider(new TrafficOverlayProvider(256, 256, model.getTrafficUrl())));

                    IMapLayer layer = new MapLayer(LayerType.Traffic);
                    layer.addComponent(overlay);
                    layer.setMetadata(model);

                    // The callback receives a new MapLayer on each build and refresh, while
                    // earlier layers are left as they are.
                    callback.onLayerBuilt(layer);
                }
            }

            @Override
            public void onError(ServiceError error) {
                // Errors reach the callback without the generation check that responses get.
                callback.onError(error);
            }
        });
    }

    /**
     * Check if raw model is valid
     *
     * @param model
     *            contains raw data
     *
     * @return true - overlay model is valid, otherwise - false
     */
    private boolean isValid(TrafficLayerModel model) {
        return model != null;
    }
}
