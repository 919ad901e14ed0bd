/*
 * Builds the lightning layer and rebuilds it whenever the map is navigated. buildLayer marks the
 * builder live and stores the parameters. It then requests a LightningsLayerModel for the
 * location, the user's position and the visible region, and registers one navigation listener that
 * repeats the request with the stored parameters. Each response becomes a layer with two circles
 * around the returned position and one marker per strike, and that layer is passed to the same
 * callback. destroyLayer sets the destroyed flag, so later responses are dropped, and unregisters
 * the listener.
 */
package com.rensavel.WeatherEyeAndroid.core.map.builder;

import com.rensavel.WeatherEyeAndroid.core.map.IMap;
import com.rensavel.WeatherEyeAndroid.core.map.LayerParameters;
import com.rensavel.WeatherEyeAndroid.core.map.LayerType;
import com.rensavel.WeatherEyeAndroid.core.map.Position;
import com.rensavel.WeatherEyeAndroid.core.map.component.IMapComponent;
import com.rensavel.WeatherEyeAndroid.core.map.component.IMapLayer;
import com.rensavel.WeatherEyeAndroid.core.map.component.IMapMarker;
import com.rensavel.WeatherEyeAndroid.core.map.component.MapCircleSetting;
import com.rensavel.WeatherEyeAndroid.core.map.component.MapLayer;
import com.rensavel.WeatherEyeAndroid.core.map.component.MapMarkerSetting;
import com.rensavel.WeatherEyeAndroid.core.model.LightningLayerModel;
import com.rensavel.WeatherEyeAndroid.core.model.LightningLayerSettingModel;
import com.rensavel.WeatherEyeAndroid.core.model.LightningsLayerModel;
import com.rensavel.WeatherEyeAndroid.core.model.StrikeModel;
import com.rensavel.WeatherEyeAndroid.core.service.ILightningLayerService;
import com.rensavel.WeatherEyeAndroid.core.service.ServiceCallback;
import com.rensavel.WeatherEyeAndroid.core.service.ServiceError;
import com.rensavel.WeatherEyeAndroid.core.utilities.StringUtil;

public class LightningLayerBuilder implements IMapLayerBuilder {

	private ILightningLayerService service;
	private ILightningIconLookup lookup;
	/**
	 * Set false by buildLayer and true by destroyLayer; a response that arrives while it is true
	 * is discarded.
	 */
	private boolean layerDestroyed = true;
	private MapNavigationListener mapNavigationListener;
	/**
	 * Keeps a second navigation listener from being added when buildLayer runs again without
	 * destroyLayer in between.
	 */
	private boolean subscribedToNavigationChange;
	/**
	 * Parameters of the latest buildLayer call; navigation rebuilds reuse them.
	 */
	private LayerParameters layerParams;

	public LightningLayerBuilder(ILightningLayerService service, ILightningIconLookup lookup) {
		this.service = service;
		this.lookup = lookup;
	}

	@Override
	public void buildLayer(LayerParameters params, final IMap map, final LayerBuilderCallback callback) {
		// Cleared before the request so that its own response is not dropped.
		layerDestroyed = false;
		layerParams = params;
		doBuildLayer(params, map, callback);
		// Subscribing after the first request means each later navigation triggers a new request;
		// the map and callback of the first subscription stay in use until destroyLayer.
		subscribeToNavigationChange(map, callback);
	}

	@Override
	public void destroyLayer(IMap map, IMapLayer layer) {
		layerDestroyed = true;
		unsubscribeFromNavigationChange(map);
		if (layer != null) {
			layer.remove();
		}
	}

	private void subscribeToNavigationChange(IMap map, LayerBuilderCallback callback) {
		if (!subscribedToNavigationChange) {
			subscribedToNavigationChange = true;
			mapNavigationListener = new MapNavigationListener(map, callback);
			map.addOnMapNavigationListener(mapNavigationListener);
		}
	}

	private void unsubscribeFromNavigationChange(IMap map) {
		// Removes the listener from the last subscription; resetting the flag lets the next
		// buildLayer subscribe again.
		map.removeOnMapNavigationListener(mapNavigationListener);
		subscribedToNavigationChange = false;
	}


	private void doBuildLayer(final LayerParameters params, final IMap map, final LayerBuilderCallback callback) {

		service.getLightningLayerModel(params.getLocation(), map.getMyPosition(), map.getVisibleRegion(),
			new ServiceCallback<LightningsLayerModel>() {
				@Override
				public void onResponse(LightningsLayerModel response) {
					// Checked when the response arrives rather than when the request is sent,
					// since destroyLayer may run while a request is pending.
					if (layerDestroyed)
						return;

					if (hasLayers(response) || hasLegend(response)) {
						IMapLayer mapLayer = new MapLayer(LayerType.Lightning);

						mapLayer.setMetadata(response);

						if (!hasLayers(response) && hasLegend(response)) {
							callback.onLayerBuilt(mapLayer);
							return;
						}

						validateSetting(response);

						// Both rings are added before any marker, so they are the first two
						// components of the layer.
						if (response.getPosition() != null) {
							mapLayer.addComponent(addCircle(map, response.getPosition(), 5000d));
							mapLayer.addComponent(addCircle(map, response.getPosition(), 10000d));
						}

						for (LightningLayerModel step : response.getLightnings()) {
							// Steps with null or empty strike lists add nothing; strikes from
							// every step go into the same layer, so steps are not kept apart.
							if (step.getStrikes() == null || step.getStrikes().size() == 0) {
								continue;
							}

							for (StrikeModel marker : step.getStrikes()) {
								// The icon string is turned into a resource id by the injected
								// ILightningIconLookup.
								IMapMarker strikeMarker = map.addMarker(new MapMarkerSetting()
									.setPosition(new Position(marker.getLatitude(), marker.getLongitude()))
									.setMessage(marker.getDescription())
									.setIconResourceId(lookup.getStrikeLookup(marker.getIcon())));
								mapLayer.addComponent(strikeMarker);
							}
						}

						callback.onLayerBuilt(mapLayer);
					}

				}

				@Override
				public void onError(ServiceError cause) {
					callback.onError(cause);
				}
			});
	}


	private boolean hasLayers(LightningsLayerModel result) {
		return result != null
			&& result.getLightnings() != null
			&& result.getLightnings().size() > 0;
	}

	private boolean hasLegend(LightningsLayerModel result) {
		return result != null
			&& result.getSetting() != null
			&& StringUtil.isNotNullOrEmpty(result.getSetting().getLegendUrl())
			&& StringUtil.isNotNullOrEmpty(result.getSetting().getLogoUrl());
	}

	private void validateSetting(LightningsLayerModel result) {
		if (result.getSetting() == null) {
			LightningLayerSettingModel setting = new LightningLayerSettingModel();
			setting.setAnimationTime(1000);
			result.setSetting(setting);
		}
	}

	private IMapComponent addCircle(IMap map, Position position, double radius) {
		return map.addCircle(new MapCircleSetting()
			.setCenter(position)
			.setRadius(radius)
			.setFillColor(0x11000000)
			.setStrokeColor(0x11000000)
			.setStrokeWidth(2f)
			.setZIndex(1));
	}

	private class MapNavigationListener implements IMap.OnMapNavigationListener {

		public IMap map;
		public LayerBuilderCallback callback;

		public MapNavigationListener(IMap map, LayerBuilderCallback callback) {
			this.map = map;
			this.callback = callback;
		}

		@Override
		public void onMapNavigation(Position mapPosition) {
			doBuildLayer(layerParams, map, callback);
		}
	}
}
