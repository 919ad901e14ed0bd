/*
 * Expirable wrapper around the ShortTerms JSON array of ForecastModel entries. Its getter swaps a
 * missing array for an empty list and keeps it, so later reads and additions share that list.
 */
package com.rensavel.WeatherEyeAndroid.tv.core.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.rensavel.WeatherEyeAndroid.core.model.ExpirableModel;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ShortTermsModel extends ExpirableModel {
    @JsonProperty("ShortTerms")
    private List<ForecastModel> shortTerms;

    public List<ForecastModel> getShortTerms() {
        if (shortTerms == null) {
            shortTerms = new ArrayList<>();
        }
        return shortTerms;
    }

    public void setShortTerms(List<ForecastModel> shortTerms) {
        this.shortTerms = shortTerms;
    }
}
