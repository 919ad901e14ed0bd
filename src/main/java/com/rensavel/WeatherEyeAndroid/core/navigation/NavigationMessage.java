/*
 * Carries the source screen, an action name and an optional data bundle from a screen to the
 * navigation router.
 */
package com.rensavel.WeatherEyeAndroid.core.navigation;

import android.os.Bundle;

public class NavigationMessage {

    private INavigationScreen mSource;
    private String mAction;
    private Bundle mData;

    public NavigationMessage(INavigationScreen source, String action) {
        mSource = source;
        mAction = action;
    }

    public INavigationScreen getSource() {
        return mSource;
    }

    public void setSource(INavigationScreen source) {
        mSource = source;
    }

    public String getAction() {
        return mAction;
    }
    public void setAction(String action) {
        mAction = action;
    }

    public Bundle getData() {
        // Null data yields a new empty Bundle on each call, so changes to that result are not
        // stored in the message.
        return mData == null ? new Bundle() : mData;
    }

    public void setData(Bundle data) {
        mData = data;
    }

}
