/*
 * A RecyclerView with no added behaviour; a null context throws at construction.
 */
package com.rensavel.WeatherEyeAndroid.tv.ui

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

class CustomRecyclerView(context: Context?, attrs: AttributeSet? = null) : RecyclerView(context!!, attrs)
