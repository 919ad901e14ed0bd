/*
 * Focus listener that ignores every focus change.
 */
package com.rensavel.WeatherEyeAndroid.tv.ui.fragments

import android.view.View

internal object NoOpFocusListener : View.OnFocusChangeListener {
    override fun onFocusChange(button: View?, hasFocus: Boolean) {}
}
