/*
 * Adds the CloudUrl JSON value to the fields inherited from PrecipitationLayerModel; JSON keys it
 * does not map are skipped instead of failing.
 */
package com.rensavel.WeatherEyeAndroid.core.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CloudLayerModel extends PrecipitationLayerModel
{
   @JsonProperty("CloudUrl")
   private String cloudUrl;

   public String getCloudUrl() {
      return cloudUrl;
   }
   public void setCloudUrl(String cloudUrl) {
      this.cloudUrl = cloudUrl;
   }
}
