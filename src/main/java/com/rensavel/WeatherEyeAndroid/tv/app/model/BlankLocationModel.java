/*
 * Declares an empty class with no fields or methods.
 */
package com.rensavel.WeatherEyeAndroid.tv.app.model;

public class BlankLocationModel {
}
