/*
 * Builds a tab row from a ViewPager's adapter and keeps the selected tab and the current page in
 * step both ways. setViewPager rebuilds the strip with one TextView per page and registers a page
 * listener that moves TabStrip.selected, scrolls the tab into view and redraws. TabStrip paints
 * the underline and dividers itself, taking colours from the colorizer. The pager needs its
 * adapter before setViewPager runs, or no tabs are made.
 */
package com.rensavel.WeatherEyeAndroid.tv.alerts

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager

/**
 * A row of tabs over a ViewPager: one tab per page (the adapter's page title); the selected tab
 * is underlined in the colorizer's indicator colour, with dividers between tabs. Clicking or
 * focusing a tab shows its page; paging moves the selection.
 */
class SlidingTabLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    HorizontalScrollView(context, attrs) {

    /** Colours of the selection indicator and of the dividers, per tab position. */
    interface TabColorizer {
        fun getIndicatorColor(position: Int): Int
        fun getDividerColor(position: Int): Int
    }

    private val tabStrip = TabStrip(context)
    private var viewPager: ViewPager? = null
    private var tabColorizer: TabColorizer? = null

    init {
        isHorizontalScrollBarEnabled = false
        // Stretches the strip to the full width of the scroll view when the tabs are narrower than
        // it.
        isFillViewport = true
        addView(tabStrip, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun setCustomTabColorizer(colorizer: TabColorizer) {
        tabColorizer = colorizer
        // Redraws so the new colours show at once.
        tabStrip.invalidate()
    }

    fun setViewPager(pager: ViewPager?) {
        // Clears the tabs of any earlier pager, so a second call does not double them.
        tabStrip.removeAllViews()
        viewPager = pager
        pager ?: return
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                tabStrip.selected = position
                tabStrip.getChildAt(position)?.let { smoothScrollTo(it.left, 0) }
                tabStrip.invalidate()
            }
        })
        val adapter = pager.adapter ?: return
        // 16dp in pixels. At density 2 this gives 32px on the sides and 16px at top and bottom.
        val padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, resources.displayMetrics).toInt()
        for (i in 0 until adapter.count) {
            val tab = TextView(context).apply {
                text = adapter.getPageTitle(i)
                gravity = Gravity.CENTER
                setPadding(padding, padding / 2, padding, padding / 2)
                isFocusable = true
                setOnClickListener { pager.currentItem = i }
                // D-pad focus moves between tabs on a TV, so landing on a tab already switches the
                // page without a click.
                setOnFocusChangeListener { _, hasFocus -> if (hasFocus) pager.currentItem = i }
            }
            tabStrip.addView(tab)
        }
        // Matches the pager's page at setup, because onPageSelected fires only on later changes.
        tabStrip.selected = pager.currentItem
    }

    private inner class TabStrip(context: Context) : LinearLayout(context) {
        var selected = 0
        private val paint = Paint()
        private val thickness = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3f, resources.displayMetrics)

        init {
            // LinearLayout skips onDraw by default; this enables it so the indicator and dividers
            // are painted.
            setWillNotDraw(false)
        }

        override fun onDraw(canvas: Canvas) {
            super.onDraw(canvas)
            val colorizer = tabColorizer ?: return
            for (i in 0 until childCount) {
                val tab = getChildAt(i)
                // No divider is drawn after the last tab.
                if (i < childCount - 1) {
                    paint.color = colorizer.getDividerColor(i)
                    // The divider is a third of the indicator thickness wide and spans the middle
                    // half of the height. For example, a height of 100 gives a divider from 25 to
                    // 75.
                    canvas.drawRect(tab.right.toFloat(), height * 0.25f, tab.right + thickness / 3, height * 0.75f, paint)
                }
                if (i == selected) {
                    paint.color = colorizer.getIndicatorColor(i)
                    canvas.drawRect(tab.left.toFloat(), height - thickness, tab.right.toFloat(), height.toFloat(), paint)
                }
            }
        }
    }
}
