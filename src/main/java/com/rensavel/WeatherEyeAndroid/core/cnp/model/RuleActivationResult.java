package com.rensavel.WeatherEyeAndroid.core.cnp.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The body of a successful Users/<token>/Products/activate call. Only a successful parse matters
 * to the caller, so no field is read and every key is ignored.
 */
@JsonIgnoreProperties(ignoreUnknown=true)
public class RuleActivationResult
{
}
