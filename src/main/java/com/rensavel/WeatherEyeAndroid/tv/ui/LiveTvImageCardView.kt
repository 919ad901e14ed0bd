/*
 * Wraps the given context in TrendingCardTheme before it reaches ImageCardView, so each card takes
 * that theme's styling.
 */
package com.rensavel.WeatherEyeAndroid.tv.ui

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.view.ContextThemeWrapper
import androidx.leanback.widget.ImageCardView
import com.rensavel.WeatherEyeAndroid.tv.R

class LiveTvImageCardView @JvmOverloads constructor(context: Context?, attributeSet: AttributeSet? = null) : ImageCardView(ContextThemeWrapper(context, R.style.TrendingCardTheme)) {

}
