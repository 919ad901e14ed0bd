package com.rensavel.WeatherEyeAndroid.tv.ui.fragments

import android.view.KeyEvent
import android.view.View

// Consumes DPAD down/right presses so focus stays on the watch-more button.
internal object WatchMoreKeyListener : View.OnKeyListener {
    /**
     * Only key-down presses of DPAD down or right are consumed; key-up events and every other key
     * fall through.
     */
    override fun onKey(view: View?, keyCode: Int, event: KeyEvent?): Boolean {
        return (event?.action == KeyEvent.ACTION_DOWN && (keyCode == KeyEvent.KEYCODE_DPAD_DOWN ||
                keyCode == KeyEvent.KEYCODE_DPAD_RIGHT))
    }
}
