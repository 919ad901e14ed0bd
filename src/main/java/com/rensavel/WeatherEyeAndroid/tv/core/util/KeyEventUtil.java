/*
 * Creates a new KeyEvent for the back key in the key-up action on each call.
 */
package com.rensavel.WeatherEyeAndroid.tv.core.util;

import android.view.KeyEvent;

public class KeyEventUtil {

    public static KeyEvent getKeyEventBack() {
        return new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
    }
}
