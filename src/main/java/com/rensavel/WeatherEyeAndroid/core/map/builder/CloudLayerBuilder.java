/*
 * Fetches cloud and precipitation data for the visible region and turns it into an animated map
 * layer. buildLayer asks ICloudLayerService for a CloudsLayerModel. A response with neither frames
 * nor a complete legend is dropped, and a legend-only response yields an empty layer. Otherwise
 * each frame becomes a sub-layer holding a hidden cloud overlay and a hidden precipitation
 * overlay. A RadarLayerAnimator set to the response's animation time is attached before the layer
 * goes to the callback.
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
import com.rensavel.WeatherEyeAndroid.core.model.CloudLayerModel;
import com.rensavel.WeatherEyeAndroid.core.model.CloudLayerSettingModel;
import com.rensavel.WeatherEyeAndroid.core.model.CloudsLayerModel;
import com.rensavel.WeatherEyeAndroid.core.service.ICloudLayerService;
import com.rensavel.WeatherEyeAndroid.core.service.ServiceCallback;
import com.rensavel.WeatherEyeAndroid.core.service.ServiceError;
import com.rensavel.WeatherEyeAndroid.core.utilities.StringUtil;

public class CloudLayerBuilder implements IMapLayerBuilder {

	private ICloudLayerService service;

	public CloudLayerBuilder(ICloudLayerService service) {
		this.service = service;
	}

	@Override
	public void buildLayer(LayerParameters params, final IMap map, final LayerBuilderCallback callback) {
		service.getCloudLayerModel(params.getLocation(), map.getVisibleRegion(), new ServiceCallback<CloudsLayerModel>() {
			@Override
			public void onResponse(CloudsLayerModel response) {
				// With neither frames nor a complete legend, neither onLayerBuilt nor onError is
				// called, so the caller hears nothing.
				if (hasLayers(response) || hasLegend(response)) {
					IMapLayer mapLayer = new MapLayer(LayerType.PrecipitationAndCloudCover);
					mapLayer.setMetadata(response);

					// A legend-only response gives a layer that carries the model as metadata but
					// has no components and no animator.
					if(!hasLayers(response) && hasLegend(response)) {
						callback.onLayerBuilt(mapLayer);
						return;
					}

					// Must run before the loop, which reads alpha and animation time from the
					// setting; for example, a missing setting becomes alpha 150 and 1000 ms.
					validateSetting(response);

					for (CloudLayerModel cloud : response.getLayers()) {
						IMapLayer step = new MapLayer(LayerType.PrecipitationAndCloudCover);

						// Both overlays start hidden; the animator shows one frame at a time by
						// calling show or hide on each frame sub-layer.
						IMapComponent cloudOverlay = map.addOverlay(new MapOverlaySetting()
							.setProvider(new RadarOverlayProvider(256, 256, cloud.getCloudUrl()))
							.setAlpha(response.getSetting().getAlpha())
							.setVisible(false));

						IMapComponent precipitationOverlay = map.addOverlay(new MapOverlaySetting()
							.setProvider(new RadarOverlayProvider(256, 256, cloud.getPrecipitationUrl()))
							.setAlpha(response.getSetting().getAlpha())
							.setVisible(false));

						step.addComponent(cloudOverlay);
						step.addComponent(precipitationOverlay);
						step.setMetadata(cloud);
						mapLayer.addComponent(step);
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
		if (layer != null) {
			layer.remove();
		}
	}

	private boolean hasLayers(CloudsLayerModel result) {
		return result != null
			&& result.getLayers() != null
			&& result.getLayers().size() > 0;
	}

	private boolean hasLegend(CloudsLayerModel result) {
		// True only when the setting exists and both the legend and logo URLs are non-empty.
		return result != null
			&& result.getSetting() != null
			&& StringUtil.isNotNullOrEmpty(result.getSetting().getLegendUrl())
			&& StringUtil.isNotNullOrEmpty(result.getSetting().getLogoUrl());
	}

	private void validateSetting(CloudsLayerModel result) {
		if(result.getSetting() == null) {
			CloudLayerSettingModel setting = new CloudLayerSettingModel();
			setting.setAlpha(150);
			setting.setAnimationTime(1000);
			result.setSetting(setting);
		}
	}

}
