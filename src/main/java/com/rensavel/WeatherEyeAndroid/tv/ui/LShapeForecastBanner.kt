/*
 * A horizontal RecyclerView that shows one of several item lists at a time and can cycle through
 * them on a timer. Callers call initializeAdapter first, then setData and optionally
 * setToggleDuration, then startAnimation. A single list is shown directly. Otherwise the disappear
 * animation's end callback puts the next list into the adapter and starts the appear animation.
 * The appear animation's end schedules a timer that posts the next disappear animation to the main
 * thread. The animation fields and animationTask are shared by these callbacks and by the cancel
 * methods.
 */
package com.rensavel.WeatherEyeAndroid.tv.ui

import android.content.Context
import android.util.AttributeSet
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.rensavel.WeatherEyeAndroid.tv.R
import com.rensavel.WeatherEyeAndroid.tv.models.BoxWidgetObservation
import com.rensavel.WeatherEyeAndroid.tv.ui.adapters.LShapeForecastBannerAdapter
import com.rensavel.WeatherEyeAndroid.tv.ui.adapters.SpaceItemDecoration
import com.rensavel.WeatherEyeAndroid.tv.utils.getAnimationDuration
import java.util.Timer
import java.util.TimerTask
import kotlin.concurrent.schedule

class LShapeForecastBanner @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RecyclerView(context, attrs) {

    companion object {
        /**
         * Eight seconds in milliseconds, used whenever toggleDuration is still 0.
         */
        const val DEFAULT_TOGGLE_DURATION = 8L * 1_000
    }

    /**
     * Start alpha of the appear animation and end alpha of the disappear animation: 0 gives a real
     * fade, and 1 makes both animations run from 1 to 1, so lists swap with no visible fade.
     */
    private var alphaDuration = 0F
    /**
     * Set to true only by the fading branch of startAnimation, which keeps a later call from
     * taking the no-fade branch.
     */
    private var isAnimated = false
    private var dataLists: List<List<Any>?>? = null
    /**
     * Delay in milliseconds between the end of one appear animation and the next disappear; 0
     * means DEFAULT_TOGGLE_DURATION.
     */
    internal var toggleDuration: Long = 0

    internal var animationTask: TimerTask? = null
    internal var animationAppear: AlphaAnimation? = null
    internal var animationDisappear: AlphaAnimation? = null

    fun initializeAdapter(viewHolderType:LShapeForecastBannerAdapter.ForecastViewHolderType) {
        // The adapter starts with no values, and later code casts adapter to this type, so this
        // must run before startAnimation.
        adapter = LShapeForecastBannerAdapter<Any>(null, viewHolderType)
        layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        val spaceItem = this.context.resources.getDimension(R.dimen.lshape_forecast_banner_item_space).toInt()
        addItemDecoration(SpaceItemDecoration(spaceItem))
    }

    fun setToggleDuration(toggleTimer: String) {
        // Expects milliseconds as digits; toLong throws NumberFormatException on any other text.
        toggleDuration = toggleTimer.toLong()
    }

    fun setData(dataList: List<List<Any>?>?) {
        // Only stores the reference; the view changes on the next list swap or startAnimation
        // call.
        dataLists = dataList
    }

    private fun setSingleDataList(dataList: List<Any>?) {
        // Stops a pending toggle timer so it cannot later replace this single list.
        if (isAnimated) {
            cancelAnimationTask()
            isAnimated = false
        }

        (adapter as LShapeForecastBannerAdapter<Any>).mValues = dataList
        (adapter as LShapeForecastBannerAdapter<Any>).notifyDataSetChanged()
    }

    private fun setDataToggleAnimation(animate: Boolean) {
        alphaDuration = when (animate) {
            true -> 0f
            false -> 1f
        }

        // Each call builds new animation objects and listeners, so the list index below starts
        // again at -1.
        animationAppear?.cancel()
        animationAppear = AlphaAnimation(alphaDuration, 1f)
        animationAppear?.duration = getAnimationDuration(context.resources)
        animationAppear?.fillAfter = true

        animationDisappear?.cancel()
        animationDisappear = AlphaAnimation(1f, alphaDuration)
        animationDisappear?.duration = getAnimationDuration(context.resources)
        animationDisappear?.fillAfter = true
        animationDisappear?.setAnimationListener(object : Animation.AnimationListener {
            // Starts at -1 so the first end shows list 0; with 3 lists the order is 0, 1, 2, 0,
            // and so on.
            private var dataListIndex = -1
            override fun onAnimationRepeat(animation: Animation?) {}
            override fun onAnimationStart(animation: Animation?) {}
            override fun onAnimationEnd(animation: Animation?) {
                // With null or empty lists the appear animation is never started, so the cycle
                // stops here.
                if (dataLists.isNullOrEmpty())
                    return
                dataLists?.let {
                    dataListIndex = (++dataListIndex) % it.size
                    (adapter as LShapeForecastBannerAdapter<Any>).mValues =
                        dataLists!![dataListIndex]
                    (adapter as LShapeForecastBannerAdapter<Any>).notifyDataSetChanged()
                    clearAnimation()
                    animationAppear?.cancel()
                    animationDisappear?.cancel()
                    this@LShapeForecastBanner.startAnimation(animationAppear)
                }
            }
        })

        animationAppear?.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation?) {}
            override fun onAnimationStart(animation: Animation?) {}
            override fun onAnimationEnd(animation: Animation?) {
                animationDisappear?.cancel()
                animationTask?.cancel()
                // For example, toggleDuration 0 gives an 8000 ms wait and toggleDuration 5000
                // gives 5000 ms.
                val duration =
                    if (toggleDuration == 0L) DEFAULT_TOGGLE_DURATION else toggleDuration
                // The body runs on the timer thread and posts the view work to the main thread.
                animationTask = Timer("data toggle", false).schedule(duration) {
                    this@LShapeForecastBanner.post {
                        this@LShapeForecastBanner.clearAnimation()
                        animationAppear?.cancel()
                        this@LShapeForecastBanner.startAnimation(animationDisappear)
                    }
                }
            }
        })
        // The cycle begins with a disappear, so the first list reaches the adapter in that
        // animation's end callback.
        this.startAnimation(animationDisappear)
    }

    /**
     * Stops the timer and both animations, whereas cancelAnimationTask stops only the timer.
     */
    fun cancelAnimation() {
        this.isAnimated = false
        animationTask?.cancel()
        animationAppear?.cancel()
        animationDisappear?.cancel()
    }

    fun cancelAnimationTask() {
        this.isAnimated = false
        animationTask?.cancel()
    }

    fun startAnimation() {
        // One list is shown with no toggling. If the first item is a BoxWidgetObservation and no
        // fading cycle is running, lists toggle without a fade. Every other case, including null
        // lists, starts the fading cycle.
        if (dataLists?.size == 1) {
            setSingleDataList(dataLists!![0])
        } else if (!isAnimated && dataLists?.isNotEmpty() == true && dataLists?.get(0)?.firstOrNull() is BoxWidgetObservation) {
            setDataToggleAnimation(false)
        } else {
            setDataToggleAnimation(true)
            this.isAnimated = true
        }
    }
}
