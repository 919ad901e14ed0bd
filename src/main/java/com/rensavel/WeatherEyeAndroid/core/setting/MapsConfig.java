/*
 * Holds map settings from JSON: a zoom level, a list of regions and a list of layers. getLayer and
 * getLayerUrl find a layer's URL by name, and six named getters wrap them with the constant layer
 * names. getRegion finds the region whose rectangle contains a coordinate.
 */
package com.rensavel.WeatherEyeAndroid.core.setting;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MapsConfig
{   
    /**
     * The named getters pass these names to getLayerUrl; they must match the layer names in the
     * JSON, ignoring case.
     */
    public final static String WEATHER_LAYER = "Weather";
    public final static String RADAR_LAYER = "Radar";
    public final static String PRECIP_LAYER = "Precip";
    public final static String CLOUD_LAYER = "Cloud";
    public final static String LIGHTNING_LAYER = "Lightning";
    public final static String TRAFFIC_LAYER = "Traffic";
    
    @JsonProperty(value = "zoomLevel")
    private float zoomLevel;

    @JsonProperty(value = "regions")
    private List<MapRegionConfig> regions;
    
    @JsonProperty(value = "layers")
    private List<MapLayerConfig> layers;

    public float getZoomLevel()
    {
        return zoomLevel;
    }
    
    public List<MapRegionConfig> getRegions()
    {
		return regions;
	}

	public List<MapLayerConfig> getLayers()
	{
		return layers;
	}

	public String getRadarLayerUrl()
	{
	    return getLayerUrl(RADAR_LAYER);
	}
	
    public String getPrecipitationLayerUrl()
    {
        return getLayerUrl(PRECIP_LAYER);
    }
    
    public String getCloudLayerUrl()
    {
        return getLayerUrl(CLOUD_LAYER);
    }
    
    public String getLightningLayerUrl()
    {
        return getLayerUrl(LIGHTNING_LAYER);
    }
    
    public String getTrafficLayerUrl()
    {
        return getLayerUrl(TRAFFIC_LAYER);
    }
    
    public String getWeatherLayerUrl()
    {
        return getLayerUrl(WEATHER_LAYER);
    }
    
    /**
     * Scans the list and returns the first layer whose name equals key, ignoring case. Returns
     * null when layers is absent or nothing matches; key itself must not be null.
     */
    public MapLayerConfig getLayer(String key)
    {
        if(layers != null)
        {
            for(MapLayerConfig regionMap : layers)
            {
                if(key.equalsIgnoreCase(regionMap.getName()))
                {
                    return regionMap;
                }
            }
        }
        
    	return null;
    }
    
    //gets region for latitude, longitude, if not found returns null
    public MapRegionConfig getRegion(double lat, double lng) 
    {
    	if(regions != null)
    	{
    		for (MapRegionConfig reg: regions)
    		{
    			double bottomLeftLat = reg.getBoundary().getBottomLeft().getLatitude();
    			double topRightLat = reg.getBoundary().getTopRight().getLatitude();
    			
    			double bottomLeftLng = reg.getBoundary().getBottomLeft().getLongitude();
    			double topRightLng = reg.getBoundary().getTopRight().getLongitude();
    			
    			// Bounds are inclusive and regions are tested in list order, so the first match
    			// wins where regions overlap; lat 45, lng -75 falls in a region from (40, -80) to
    			// (50, -70).
    			if (lat >= bottomLeftLat && lat <= topRightLat)
    			{
    				if (lng >= bottomLeftLng && lng <= topRightLng)
    				{
    					return reg;
    				}
    			}
    		}
    	}
    	return null;
    }
    
    /**
     * Returns an empty string rather than null when no layer matches, so the named getters never
     * return null for a missing layer.
     */
    public String getLayerUrl(String key)
    {
    	MapLayerConfig layer = getLayer(key);
    	return layer == null ? "" : layer.getUrl();
    }
}
