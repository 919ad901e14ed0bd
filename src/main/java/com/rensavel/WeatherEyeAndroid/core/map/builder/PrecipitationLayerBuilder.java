/*
 * Builds the precipitation radar layer from an IPrecipitationLayerService response for the visible
 * region. A response with neither frames nor a legend produces no callback, and a legend-only
 * response yields an empty layer that carries the model as metadata. Otherwise each frame becomes
 * one hidden tile overlay tagged with its frame model. A RadarLayerAnimator set to the setting's
 * animation time cycles through these overlays.
 */
package com.rensavel.WeatherEyeAndroid.core.map.builder;

import com.rensavel.WeatherEyeAndroid.core.map.IMap;
import com.rensavel.WeatherEyeAndroid.core.map.LayerParameters;
import com.rensavel.WeatherEyeAndroid.core.map.LayerType;
import com.rensavel.WeatherEyeAndroid.core.map.animator.IMapLayerAnimator;
import com.rensavel.WeatherEyeAndroid.core.map.animator.RadarLayerAnimator;
import com.rensavel.WeatherEyeAndroid.core.map.component.IMapComponent;
import com.rensavel.WeatherEyeAndroid.core.map.component.IMapLayer;
import com.rensavel.WeatherEyeAndroid.core.map.component.MapLayer;
import com.rensavel.WeatherEyeAndroid.core.map.component.MapOverlaySetting;
import com.rensavel.WeatherEyeAndroid.core.model.PrecipitationLayerModel;
import com.rensavel.WeatherEyeAndroid.core.model.PrecipitationLayerSettingModel;
import com.rensavel.WeatherEyeAndroid.core.model.PrecipitationsLayerModel;
import com.rensavel.WeatherEyeAndroid.core.service.IPrecipitationLayerService;
import com.rensavel.WeatherEyeAndroid.core.service.ServiceCallback;
import com.rensavel.WeatherEyeAndroid.core.service.ServiceError;
import com.rensavel.WeatherEyeAndroid.core.utilities.StringUtil;

public class PrecipitationLayerBuilder implements IMapLayerBuilder{

	private IPrecipitationLayerService service;

	public PrecipitationLayerBuilder(IPrecipitationLayerService service) {
		this.service = service;
	}

	@Override
	public void buildLayer(LayerParameters params, final IMap map, final LayerBuilderCallback callback) {
		service.getPrecipitationLayerModel(params.getLocation(), map.getVisibleRegion(), new ServiceCallback<PrecipitationsLayerModel>() {
			@Override
			public void onResponse(PrecipitationsLayerModel response) {
				// With neither frames nor a legend, onLayerBuilt and onError are both skipped.
				if(hasLayers(response) || hasLegend(response)) {
					IMapLayer mapLayer = new MapLayer(LayerType.Precipitation);
					mapLayer.setMetadata(response);

					if(!hasLayers(response) && hasLegend(response)) {
						callback.onLayerBuilt(mapLayer);
						return;
					}

					// Fills a missing setting with alpha 150 and 1000 ms before the loop and the
					// animator read it.
					validateSetting(response);

					for(PrecipitationLayerModel precipitation : response.getLayers()) {
						// Each overlay is a direct component, so RadarLayerAnimator shows one
						// overlay per frame; for example, three frames give indices 0, 1 and 2,
						// then wrap back to 0.
						IMapComponent overlay = map.addOverlay(new MapOverlaySetting()
							.setProvider(new RadarOverlayProvider(256, 256, precipitation.getPrecipitationUrl()))
							.setAlpha(response.getSetting().getAlpha())
							.setVisible(false));

						overlay.setMetadata(precipitation);
						mapLayer.addComponent(overlay);
					}

					IMapLayerAnimator layerAnimator = new RadarLayerAnimator();
					layerAnimator.setAnimationTime(response.getSetting().getAnimationTime());
					mapLayer.setAnimator(layerAnimator);
					callback.onLayerBuilt(mapLayer);
				}
			}

			@Override
			public void onError(ServiceError cause) {
				callback.onError(cause);
			}
		});
	}

	@Override
	public void destroyLayer(IMap map, IMapLayer layer) {
		// A null layer is ignored.
		if(layer != null) {
			layer.remove();
		}
	}

	/**
	 * A non-null but empty layer list counts as having no frames.
	 */
	private boolean hasLayers(PrecipitationsLayerModel result) {
		return result != null
			&& result.getLayers() != null
			&& result.getLayers().size() > 0;
	}

	private boolean hasLegend(PrecipitationsLayerModel result) {
		// A legend counts only when both the legend and logo URLs are non-empty.
		return result != null
			&& result.getSetting() != null
			&& StringUtil.isNotNullOrEmpty(result.getSetting().getLegendUrl())
			&& StringUtil.isNotNullOrEmpty(result.getSetting().getLogoUrl());
	}

	/**
	 * Only a null setting is replaced; a setting that is present keeps the values it was sent
	 * with, even zero.
	 */
	private void validateSetting(PrecipitationsLayerModel result) {
		if(result.getSetting() == null) {
			PrecipitationLayerSettingModel setting = new PrecipitationLayerSettingModel();
			setting.setAlpha(150);
			setting.setAnimationTime(1000);
			result.setSetting(setting);
		}
	}

}
