package com.rensavel.WeatherEyeAndroid.tv.ui.fragments

import android.view.KeyEvent
import android.view.View
import android.widget.Button

/**
 * Moves focus among the buttons by position; index is this button's place in the list, and the
 * list must be non-empty.
 */
internal class ButtonKeyNavigationListener(private val index: Int, private val buttons: List<Button>) : View.OnKeyListener {
    override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
        if (event?.action != KeyEvent.ACTION_DOWN) return false

        when (keyCode) {
            KeyEvent.KEYCODE_DPAD_LEFT -> {
                // On the first button the key is left unhandled instead of wrapping to the last one
                val indexToFocus = (index - 1 + buttons.size) % buttons.size
                val lastIndex = buttons.size - 1
                if (indexToFocus != lastIndex) {
                    buttons[indexToFocus].requestFocus()
                    return true
                }
            }
            KeyEvent.KEYCODE_DPAD_RIGHT -> {
                // On the last button the key is consumed so focus stays there
                val newIndex = (index + 1) % buttons.size
                if (newIndex != 0) {
                    buttons[newIndex].requestFocus()
                }
                return true
            }
        }
        return false
    }
}
