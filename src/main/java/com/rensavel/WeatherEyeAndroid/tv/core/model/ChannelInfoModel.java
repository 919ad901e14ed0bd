/*
 * Channel description bound by Jackson, with number, name, logo URL, video size, ids and programs,
 * and with unknown keys skipped. The id getters do not return the parsed id fields: the network id
 * is derived from number and name, and the other two ids are always 0. getPrograms never returns
 * null.
 */
package com.rensavel.WeatherEyeAndroid.tv.core.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ChannelInfoModel {

    @JsonProperty("Number")
    private String number;

    @JsonProperty("Name")
    private String name;

    @JsonProperty("LogoUrl")
    private String logoUrl;

    @JsonProperty("VideoWidth")
    private int videoWidth;

    @JsonProperty("VideoHeight")
    private int videoHeight;

    @JsonProperty("OriginalNetworkId")
    private int originalNetworkId;

    @JsonProperty("TransportStreamId")
    private int transportStreamId;

    @JsonProperty("ServiceId")
    private int serviceId;

    @JsonProperty("Programs")
    private List<ProgramInfoModel> programs;

    public String getNumber() {
        return number;
    }

    public String getName() {
        return name;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public int getOriginalNetworkId() {
        // Builds "number;name;" and returns its String hashCode, so channels with equal number and
        // name share an id. A null part is appended as the text null, e.g. number 7 with no name
        // hashes "7;null;". The result can be negative.
        StringBuilder hashString = new StringBuilder();

        hashString.append(number).append(";");
        hashString.append(name).append(";");

        return hashString.toString().hashCode();
    }

    public int getTransportStreamId() {
        // Returns 0 regardless of the parsed TransportStreamId value.
        return 0;
    }

    public int getServiceId() {
        // Returns 0 regardless of the parsed ServiceId value.
        return 0;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public List<ProgramInfoModel> getPrograms() {
        // Stores a new empty list when Programs was absent, so later calls return that same list
        // and anything added to it stays on this object.
        if(programs == null) {
            programs = new ArrayList<>();
        }

        return programs;
    }
}
