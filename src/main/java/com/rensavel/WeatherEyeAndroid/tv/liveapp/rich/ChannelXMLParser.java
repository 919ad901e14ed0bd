/*
 * An empty class with no fields or methods.
 */
package com.rensavel.WeatherEyeAndroid.tv.liveapp.rich;

public class ChannelXMLParser {
}
