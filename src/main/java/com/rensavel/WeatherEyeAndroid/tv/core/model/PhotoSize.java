/*
 * Lists the two photo size choices, MEDIUM and ORIGINAL.
 */
package com.rensavel.WeatherEyeAndroid.tv.core.model;

public enum PhotoSize {
    MEDIUM, ORIGINAL
}
