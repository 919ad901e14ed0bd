/*
 * Jackson bean for one map layer entry, adding a name and an optional zoom range to what
 * MapsLayerConfig carries. isAvailable folds the two bounds of that range into one check that
 * callers can run against the current map zoom. Unknown keys are ignored, and there are no
 * setters.
 */
package com.rensavel.WeatherEyeAndroid.core.setting;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One entry of the Maps "layers" list: the layer name (Weather, Radar, Precip, Cloud, Lightning
 * or Traffic), its URL from MapsLayerConfig and the zoom range in which it is shown.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MapLayerConfig extends MapsLayerConfig
{
    @JsonProperty(value = "name")
    private String name;

    @JsonProperty(value = "availability")
    private MapLayerAvailabilityConfig availability;

    public String getName()
    {
        return name;
    }

    /**
     * Null when the layer has no "availability" entry.
     */
    public MapLayerAvailabilityConfig getAvailability()
    {
        return availability;
    }

    /**
     * True when zoomLevel lies within the configured range, both bounds included. A layer with no
     * availability entry is available at every zoom level.
     */
    public boolean isAvailable(float zoomLevel)
    {
        if (availability == null)
        {
            return true;
        }
        // Example: with min 3 and max 10, zoom 3 and zoom 10 both pass, while 10.5 fails.
        return zoomLevel >= availability.getMinZoomLevel() && zoomLevel <= availability.getMaxZoomLevel();
    }
}
