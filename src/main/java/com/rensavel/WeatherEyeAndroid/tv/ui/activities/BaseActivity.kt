/*
 * Gives subclass activities EventBus registration tied to the lifecycle: they register on start
 * and again on resume, and unregister on stop. Both helpers check the current registration first,
 * so repeated calls change nothing.
 */
package com.rensavel.WeatherEyeAndroid.tv.ui.activities

import androidx.fragment.app.FragmentActivity

import org.greenrobot.eventbus.EventBus

abstract class BaseActivity : FragmentActivity() {

    override fun onStart() {
        super.onStart()
        registerWithEventBus()
    }

    override fun onResume() {
        super.onResume()
        registerWithEventBus()
    }

    override fun onStop() {
        super.onStop()
        unregisterFromEventBus()
    }

    protected fun registerWithEventBus() {
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)
    }

    protected fun unregisterFromEventBus() {
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this)
    }
}
