/*
 * Root TV configuration bound by Jackson, adding LiveChannel and Photos sections to the inherited
 * Configuration fields. Either getter returns null when its section is absent from the JSON.
 */
package com.rensavel.WeatherEyeAndroid.tv.core.configuration;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.rensavel.WeatherEyeAndroid.core.setting.Configuration;

public class TvConfiguration extends Configuration {

    @JsonProperty("LiveChannel")
    private LiveChannelConfig liveChannel;
    @JsonProperty("Photos")
    private PhotoConfig photoConfig;

    public TvConfiguration() {
        // Purposely left blank. Used for instance creation in JSON parser
    }

    public LiveChannelConfig getLiveChannel(){ return liveChannel; }
    public PhotoConfig getPhotoConfig(){ return photoConfig; }

}
