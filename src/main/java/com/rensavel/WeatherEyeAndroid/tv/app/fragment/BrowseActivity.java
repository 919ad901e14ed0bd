/*
 * Declares an empty class with no fields or methods.
 */
package com.rensavel.WeatherEyeAndroid.tv.app.fragment;

public class BrowseActivity {

}
