/*
 * Jackson fills the product name and the raw display text and skips unknown keys; getDisplay maps
 * that text to the DisplayType enum.
 */
package com.rensavel.WeatherEyeAndroid.core.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A product offered at a location and whether it is displayed. The display flag is kept as raw
 * text, as BaseModel does for availability, so an unexpected value still deserializes.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ProductModel
{
    @JsonProperty("ProductName")
    private String productName;

    @JsonProperty("Display")
    private String display;

    public String getProductName() {
        return productName;
    }

    /**
     * "On" in any case gives On; anything else, including a missing value, gives Off.
     */
    public DisplayType getDisplay() {
        // Calling equalsIgnoreCase on the constant's text rather than on display keeps a null
        // display from throwing; "ON" gives On and "yes" gives Off.
        return DisplayType.On.toString().equalsIgnoreCase(display) ? DisplayType.On : DisplayType.Off;
    }
}
