/*
 * Displays a map whose weather layer follows the camera: once the base map is ready, every camera
 * change and the initial position trigger a request for weather covering the visible area at the
 * current zoom. The service answers through mapsServiceCallback, which rebuilds the marker set by
 * clearing the map and adding one rendered marker card per location. Temperatures on the cards use
 * the user's chosen unit, falling back to Fahrenheit. Opening the activity also sends one tracking
 * event tagged with the current location's place code.
 */
package com.rensavel.WeatherEyeAndroid.tv.app.activity;

import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.VisibleRegion;
import com.rensavel.WeatherEyeAndroid.core.model.LocationModel;
import com.rensavel.WeatherEyeAndroid.core.model.UserSettingModel;
import com.rensavel.WeatherEyeAndroid.core.service.ServiceCallback;
import com.rensavel.WeatherEyeAndroid.core.service.ServiceError;
import com.rensavel.WeatherEyeAndroid.core.setting.Temperature;
import com.rensavel.WeatherEyeAndroid.core.tracking.TrackingData;
import com.rensavel.WeatherEyeAndroid.core.tracking.TrackingManager;
import com.rensavel.WeatherEyeAndroid.tv.R;
import com.rensavel.WeatherEyeAndroid.tv.core.activity.BaseMapsActivity;
import com.rensavel.WeatherEyeAndroid.tv.core.application.TvApplication;
import com.rensavel.WeatherEyeAndroid.tv.core.map.MapsBoundingBox;
import com.rensavel.WeatherEyeAndroid.tv.core.model.WeatherLayerByLocationModel;
import com.rensavel.WeatherEyeAndroid.tv.core.model.WeatherLayerModel;
import com.rensavel.WeatherEyeAndroid.tv.core.ui.WeatherMapMarkerView;
import com.rensavel.WeatherEyeAndroid.tv.core.util.BitmapUtil;
import com.rensavel.WeatherEyeAndroid.tv.core.util.IconLookup;
import com.rensavel.WeatherEyeAndroid.tv.core.util.TextUtil;

public class WeatherMapsActivity extends BaseMapsActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
        // Tracking fires once per creation, so a recreated activity reports the page view again.
        track();
	}

	@Override
	public void onBaseMapReady() {
        // Register a listener to refresh the weather layer whenever the camera changes
        getMap().getGoogleMap().setOnCameraChangeListener(cameraChangeListener);
        // and draw the layer for the opening camera, which no camera change will report
        updateWeatherMap();
	}

	/**
	 * Each camera move, including zooms and pans, issues a fresh weather request for the new
	 * visible area.
	 */
	private GoogleMap.OnCameraChangeListener cameraChangeListener = new GoogleMap.OnCameraChangeListener() {
		@Override
		public void onCameraChange(CameraPosition aCameraPosition) {
			updateWeatherMap();
		}		
	};

    @Override
    protected float getMaxZoomLevel() {
        // Zoom limits come from the "Weather" layer's availability in the app configuration, so
        // both bounds follow whatever that layer entry holds.
        return getTvApplication().getConfigurationManager().getConfiguration()
                .getMapsConfig().getLayer("Weather")
                .getAvailability().getMaxZoomLevel();
    }

	@Override
	protected float getMinZoomLevel() {
        return getTvApplication().getConfigurationManager().getConfiguration()
                .getMapsConfig().getLayer("Weather")
                .getAvailability().getMinZoomLevel();
	}

	@Override
	protected float getStartupZoomLevel() {
		// Fixed startup zoom, not read from configuration like the minimum and maximum levels.
		return 8.0f;
	}
    
    private void updateWeatherMap() {
    	// Determine the map range based on new camera position
        VisibleRegion visibleRegion = getMap().getGoogleMap().getProjection().getVisibleRegion();
        // The box spans the far-left and near-right corners of the visible region and carries the
        // current zoom, so the request covers exactly what is on screen at that scale.
        MapsBoundingBox box = new MapsBoundingBox(
                visibleRegion.farLeft.latitude, visibleRegion.farLeft.longitude,
                visibleRegion.nearRight.latitude, visibleRegion.nearRight.longitude,
                getMap().getGoogleMap().getCameraPosition().zoom);
    	
    	// Update weather for new range
        TvApplication application = getTvApplication();
    	// Results are delivered to mapsServiceCallback rather than returned here.
    	application.getWeatherLayerService().getWeatherMapModel(box, mapsServiceCallback);
    }
    
    ServiceCallback<WeatherLayerModel> mapsServiceCallback 
                                        = new ServiceCallback<WeatherLayerModel>() {
        @Override
        public void onResponse(WeatherLayerModel weatherMapModel) {
        	
        	// An empty or incomplete response returns early, so markers from the last successful
        	// response stay on the map.
        	if (weatherMapModel == null || weatherMapModel.getLocationWeatherMapList() == null)
        		return;
        	
        	buildWeatherLayer(weatherMapModel);
        }

        @Override
        public void onError(ServiceError error) {
            // Errors are only logged; the map keeps whatever markers it already shows.
            Log.i("MapsTest", "WeatherMapsActivity: onError " + error.getMessage());
        }
    };

    private void buildWeatherLayer(WeatherLayerModel weatherMapModel){
        // Clearing first stops markers from earlier responses piling up as the camera moves; the
        // whole layer is redrawn on each response.
        getMap().clear();
        
        // Read once per rebuild so every marker in this pass uses the same unit.
        Temperature temperatureUnit = getTemperatureUnit();

        // Add marker for each weather map
        for (WeatherLayerByLocationModel location : weatherMapModel.getLocationWeatherMapList()) {
            WeatherMapMarkerView markerView = new WeatherMapMarkerView(this);

            // Condition text is ellipsized through TextUtil with a limit of 20 so it fits the
            // card; the temperature picks the Celsius or Fahrenheit field to match the unit and is
            // followed by a degree sign.
            markerView.setLocation(location.getLocation())
                    .setWeatherCondition(TextUtil.getEllipsizeEndText(location.getCondition(), 20))
                    .setTemperature(temperatureUnit == Temperature.Celcius ?
                                      location.getTemperatureC() : location.getTemperatureF(), "\u00b0")
                    .setWeatherIcon(getDrawable(IconLookup.getWeatherMapIcon(location.getIcon())));

            // getDimension returns pixels, so dividing by density gives the size in dp units; for
            // example a 200dp card on a density-2 screen is 400 px and yields 200. These sizes are
            // used to render the marker view into a bitmap.
            int weatherIconWidth = (int)(this.getResources().getDimension(R.dimen.weather_map_card_width) / this.getResources().getDisplayMetrics().density);
            int weatherIconHeight = (int)(this.getResources().getDimension(R.dimen.weather_map_card_height) / this.getResources().getDisplayMetrics().density);

            // Each marker is flat, so it lies on the map surface and turns with it, and its title
            // holds the full, untruncated condition text.
            getMap().getGoogleMap()
                    .addMarker(new MarkerOptions().title(location.getCondition())
                            .icon(BitmapDescriptorFactory.fromBitmap(BitmapUtil.convertViewToBitmap(markerView.getView(), weatherIconWidth, weatherIconHeight)))
                            .position(new LatLng(location.getLatitude(), location.getLongitude()))
                            .flat(true));
        }
    }

    private Temperature getTemperatureUnit(){
        UserSettingModel userSetting = getTvApplication().getUserSettingRepository().getUserSetting();
        // A missing setting or an unset unit falls back to Fahrenheit.
        return (userSetting != null && userSetting.getTemperatureUnit() != null) ?
                userSetting.getTemperatureUnit() : Temperature.Fahrenheit;
    }
    
    private void track() {
    	LocationModel location = getLocation();
    	
        // The whole location goes under "Location", and the page name joins a fixed prefix with
        // that location's place code.
        TrackingManager.trackData(new TrackingData()
                .put("Location", location)
                .put("Channel", "weather")
                .put("Product", "maps")
                .put("SubProduct", "weather")
                .put("PageName", "weather map: " + location.getPlaceCode()));
    }
}
