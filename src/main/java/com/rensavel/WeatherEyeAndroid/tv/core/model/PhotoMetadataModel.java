/*
 * Maps the JSON object under the key user to a PhotoUserMetaModel and exposes it through a getter
 * and setter; other keys are ignored, and the field stays null when user is absent.
 */
package com.rensavel.WeatherEyeAndroid.tv.core.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PhotoMetadataModel implements Serializable
{

    @JsonProperty("user")
    private PhotoUserMetaModel photoUserMetaModel;

    public PhotoUserMetaModel getPhotoUserMetaModel()
    {
        return photoUserMetaModel;
    }

    public void setPhotoUserMetaModel(PhotoUserMetaModel photoUserMetaModel)
    {
        this.photoUserMetaModel = photoUserMetaModel;
    }
}
