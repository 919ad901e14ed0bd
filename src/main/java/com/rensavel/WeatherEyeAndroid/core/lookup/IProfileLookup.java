/*
 * Maps a class to the data type string used for profile data.
 */
package com.rensavel.WeatherEyeAndroid.core.lookup;

public interface IProfileLookup {

    String getDataType(Class<?> clazz);
}
