/*
 * Helpers for sizes and layout. dp becomes pixels through the display density, and pixels become
 * sp through the scaled density. The margin setters act only on views whose layout params carry
 * margins. The screen size is that of the whole real display.
 */
package com.rensavel.WeatherEyeAndroid.tv.utils

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup

/**
 * Screen and layout helpers: dp/sp/pixel conversions, margins, the standard animation duration
 * and the screen size.
 */

fun dpToPixel(context: Context, dp: Float): Float = context.resources.dpToPixel(dp)

/**
 * Without this JvmName, the extension and dpToPixel(Context, Float) would compile to the same JVM
 * static method and clash.
 */
@JvmName("contextDpToPixel")
fun Context.dpToPixel(dp: Float): Float = resources.dpToPixel(dp)

fun Resources.dpToPixel(dp: Float): Float =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics)

/**
 * scaledDensity includes the user's font scale: 32 px at 2.0 gives 16 sp.
 */
fun pixelToSp(px: Float, resources: Resources): Float = px / resources.displayMetrics.scaledDensity

fun View.setMarginStart(margin: Int) {
    (layoutParams as? ViewGroup.MarginLayoutParams)?.let {
        it.marginStart = margin
        // Reassigning the params makes the view lay out again. A view whose params have no margins
        // is left unchanged.
        layoutParams = it
    }
}

fun View.setMarginEnd(margin: Int) {
    (layoutParams as? ViewGroup.MarginLayoutParams)?.let {
        it.marginEnd = margin
        layoutParams = it
    }
}

fun View.setMarginBottom(margin: Int) {
    (layoutParams as? ViewGroup.MarginLayoutParams)?.let {
        it.bottomMargin = margin
        layoutParams = it
    }
}

/** The platform's medium animation time, in milliseconds. */
fun getAnimationDuration(resources: Resources): Long =
    resources.getInteger(android.R.integer.config_mediumAnimTime).toLong()

/**
 * Named apart for the same reason: both forms would compile to the static
 * getAnimationDuration(Resources).
 */
@JvmName("resourcesAnimationDuration")
fun Resources.getAnimationDuration(): Long = getAnimationDuration(this)

private fun displayMetrics(activity: Activity): DisplayMetrics {
    val metrics = DisplayMetrics()
    @Suppress("DEPRECATION")
    activity.windowManager.defaultDisplay.getRealMetrics(metrics)
    return metrics
}

fun getScreenWidth(activity: Activity): Float = displayMetrics(activity).widthPixels.toFloat()

fun getScreenHeight(activity: Activity): Float = displayMetrics(activity).heightPixels.toFloat()
