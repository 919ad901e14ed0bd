/*
 * Empty class that declares no fields, methods or constructors.
 */
package com.rensavel.WeatherEyeAndroid.tv.app.ui;

public class MainWeatherView {
}
