/*
 * Callback telling a listener that a freshly downloaded model was stamped and cached.
 */
package com.rensavel.WeatherEyeAndroid.core.data;

public interface IExpirableModelUpdated {

    public void expirableModelUpdated(String location, Class modelClass);

}
