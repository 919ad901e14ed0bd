/*
 * A screen that navigation can name, close and pass bundle data to.
 */
package com.rensavel.WeatherEyeAndroid.core.navigation;

import android.content.Context;
import android.os.Bundle;

public interface INavigationScreen {
    String getName();
    Context getContext();
    void setData(Bundle data);
    void close();
}
