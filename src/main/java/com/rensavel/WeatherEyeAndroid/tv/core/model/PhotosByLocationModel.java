/*
 * Expirable wrapper around the JSON photos array of PhotoByLocationModel entries. Unlike the other
 * list wrappers here, its getter returns null, not an empty list, when the array is absent.
 */
package com.rensavel.WeatherEyeAndroid.tv.core.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.rensavel.WeatherEyeAndroid.core.model.ExpirableModel;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PhotosByLocationModel extends ExpirableModel
{
    @JsonProperty("photos")
    private List<PhotoByLocationModel> photos;

    public List<PhotoByLocationModel> getPhotos()
    {
        return photos;
    }

    public void setPhotos(List<PhotoByLocationModel> photos)
    {
        this.photos = photos;
    }
}
