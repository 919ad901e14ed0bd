/*
 * Shows a weather alert icon with a count and acts as a focusable, clickable control. The count
 * comes from WeatherDataEvents on the default EventBus, which the view subscribes to during
 * construction; the last count is kept so a click posts AlertIconClickEvent only when there are
 * alerts. Focus changes move two guidelines between resting and focused percentages read from
 * resources at construction, and swap the icon's drawable, background and tint.
 */
package com.rensavel.WeatherEyeAndroid.tv.ui

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Rect
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.core.content.ContextCompat
import com.rensavel.WeatherEyeAndroid.tv.R
import com.rensavel.WeatherEyeAndroid.tv.events.AlertIconClickEvent
import com.rensavel.WeatherEyeAndroid.tv.events.WeatherDataEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class AlertTickerView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {
    /**
     * Number of events in the first alert of the latest weather data; 0 when data or alerts are
     * absent.
     */
    private var alertCount = 0
    /**
     * Guideline percentages: the Focused pair applies while the view has focus, the other pair
     * otherwise.
     */
    private var horizontalGuidance: Float = 0f
    private var verticalGuidance: Float = 0f
    private var horizontalGuidanceFocused: Float = 0f
    private var verticalGuidanceFocused: Float = 0f

    init {
        val resources = context.resources
        val horizontalGuidanceOutValue = TypedValue()
        // resolveRefs true follows resource references to the final value, which is read as a
        // unitless float fraction for setGuidelinePercent.
        resources.getValue(R.dimen.alert_ticker_horizontal_guidance, horizontalGuidanceOutValue, true)
        horizontalGuidance = horizontalGuidanceOutValue.float

        val verticalGuidanceOutValue = TypedValue()
        resources.getValue(R.dimen.alert_ticker_vertical_guidance, verticalGuidanceOutValue, true)
        verticalGuidance = verticalGuidanceOutValue.float

        val horizontalGuidanceFocusOutValue = TypedValue()
        resources.getValue(R.dimen.alert_ticker_horizontal_guidance_focused, horizontalGuidanceFocusOutValue, true)
        horizontalGuidanceFocused = horizontalGuidanceFocusOutValue.float

        val verticalGuidanceFocusOutValue = TypedValue()
        resources.getValue(R.dimen.alert_ticker_vertical_guidance_focused, verticalGuidanceFocusOutValue, true)
        verticalGuidanceFocused = verticalGuidanceFocusOutValue.float

        // Inflates the layout with this view as parent, so the findViewById calls below find the
        // icon, count and guidelines as children.
        View.inflate(context, R.layout.alert_ticker, this)
        setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Triggers the icon's own click listener and feedback first, then posts the event
                // only if the last data held alerts.
                findViewById<ImageView>(R.id.alert_ticker_icon).performClick()
                if (alertCount > 0) {
                    EventBus.getDefault().post(AlertIconClickEvent())
                }
            }
        })

        registerWithEventBus()
    }

    override fun onFocusChanged(gainFocus: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect)

            // Losing focus restores the resting percentages, removes the icon background and
            // clears the tint set on focus.
            if (gainFocus) {
                findViewById<Guideline>(R.id.vertical_guideline).setGuidelinePercent(verticalGuidanceFocused)
                findViewById<Guideline>(R.id.horizontal_guideline).setGuidelinePercent(horizontalGuidanceFocused)

                findViewById<ImageView>(R.id.alert_ticker_icon).setImageDrawable(context.getDrawable(R.drawable.ic_alert_focus))
                findViewById<ImageView>(R.id.alert_ticker_icon).background = context.getDrawable(R.drawable.selectable_alert_ticker_icon_focused)
                findViewById<ImageView>(R.id.alert_ticker_icon).imageTintList = ColorStateList.valueOf(ContextCompat.getColor(context, android.R.color.transparent))
            } else {
                findViewById<Guideline>(R.id.vertical_guideline).setGuidelinePercent(verticalGuidance)
                findViewById<Guideline>(R.id.horizontal_guideline).setGuidelinePercent(horizontalGuidance)

                findViewById<ImageView>(R.id.alert_ticker_icon).background = null
                findViewById<ImageView>(R.id.alert_ticker_icon).imageTintList = null
                findViewById<ImageView>(R.id.alert_ticker_icon).setImageDrawable(context.getDrawable(R.drawable.ic_alert))
            }
    }

    private fun registerWithEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    @Subscribe
    fun onWeatherDataEvent(weatherDataEvent: WeatherDataEvent) {
        val locationWeatherData = weatherDataEvent.wxData
        // An error event carries null wxData, so it takes the else branch, hides the icon and
        // resets the count.
        if ((locationWeatherData != null) && (locationWeatherData?.alert != null)) {
            val alert = locationWeatherData?.alert
            // Only the first alert entry is counted: if that entry has 3 events the text reads
            // "3"; an empty alert list gives 0 while the icon stays visible.
            val alertCount = alert?.firstOrNull()?.events?.size ?: 0
            this.alertCount = alertCount
            findViewById<TextView>(R.id.alert_ticker_count).text = alertCount.toString()
            findViewById<ImageView>(R.id.alert_ticker_icon).visibility = View.VISIBLE
        } else {
            alertCount = 0
            findViewById<ImageView>(R.id.alert_ticker_icon).visibility = View.GONE
            findViewById<TextView>(R.id.alert_ticker_count).text = ""
        }
    }
}
