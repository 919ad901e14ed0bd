/*
 * Wraps the LongTerms JSON array of daily LongTermModel entries in an ExpirableModel. Its getter
 * replaces a missing array with an empty list and keeps that list, so callers can iterate without
 * a null check.
 */
package com.rensavel.WeatherEyeAndroid.tv.core.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.rensavel.WeatherEyeAndroid.core.model.ExpirableModel;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LongTermsModel extends ExpirableModel {
    private static final int MIN_PERIODS = 7;
    @JsonProperty("LongTerms")
    private List<LongTermModel> longTerms;

    public List<LongTermModel> getLongTerms() {
        if (longTerms == null) {
            longTerms = new ArrayList<>();
        }
        return longTerms;
    }

    public void setLongTerms(List<LongTermModel> longTerms) {
        this.longTerms = longTerms;
    }
}
