/*
 * Restores focus to a category's first recycler view after its expanded view closes. It then
 * smoothly scrolls the home cards scroll view to the title for the fragment's current content
 * number.
 */
package com.rensavel.WeatherEyeAndroid.tv.ui.fragments

import android.view.View
import android.widget.ScrollView
import com.rensavel.WeatherEyeAndroid.tv.R
import kotlin.jvm.internal.Ref

internal class ScrollToExpandedCategoryRunnable(private val callback: HomeScreenBackPressedCallback, private val categoryRecyclerView1: Ref.ObjectRef<View?>) : Runnable {
    override fun run() {
        categoryRecyclerView1.element?.let {
            // Making the view focusable in both modes lets requestFocus take effect even while the
            // device is in touch mode.
            it.isFocusable = true
            it.isFocusableInTouchMode = true
            it.requestFocus()

            val homescreenCardsView = callback.fragment.requireView().findViewById<ScrollView>(R.id.homescreen_cards_scroll_view)
            val currentNumberTitleView =
                callback.fragment.contentNumberTitleViewMap[callback.fragment.currentContentNumber]
            val currentNumberTitleViewY =
                currentNumberTitleView?.y
            homescreenCardsView.smoothScrollTo(0, currentNumberTitleViewY!!.toInt())
        }
    }
}
