/*
 * Compound view that inflates the city-observation layout into itself and exposes setters that
 * push a title, icon, temperature and unit into its child views.
 */
package com.rensavel.WeatherEyeAndroid.tv.ui

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.rensavel.WeatherEyeAndroid.tv.R
import kotlinx.android.synthetic.main.lshape_cityobservation_layout.view.*

class CityObservationView(context: Context, attrs: AttributeSet?) :
        ConstraintLayout(context, attrs) {
    // Inflation runs in init, before any setter can be called, because the setters reach the
    // children through synthetic accessors on this view; passing null to a setter clears that
    // child's text or image.
    init {
        View.inflate(context, R.layout.lshape_cityobservation_layout, this)
    }


    fun setTitle(title: String?) {
        obs_title.text = title
    }

    fun setIcon(icon: Drawable?) {
        obs_icon.setImageDrawable(icon)
    }

    fun setTemperatureText(temperatureText: String?) {
        obs_temperature.text = temperatureText
    }

    fun setTemperatureUnitText(temperatureUnitText: String?) {
        obs_temperature_unit.text = temperatureUnitText
    }
}
