/*
 * Customizes the leanback header menu. onCreateView takes the view built by
 * HeadersSupportFragment, casts it to RelativeLayout and adds an arrow ImageView aligned to the
 * end of the header list and centred vertically. onViewCreated then gives the header grid an
 * elevation, an end margin of the same size and a custom background colour, and hides the fade-out
 * edge. changeArrowIconImageView lets a caller switch the arrow between left and right as the menu
 * opens or closes.
 */
package com.rensavel.WeatherEyeAndroid.tv.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.core.content.ContextCompat
import androidx.leanback.app.HeadersSupportFragment

import com.rensavel.WeatherEyeAndroid.tv.R
import com.rensavel.WeatherEyeAndroid.tv.utils.dpToPixel
import com.rensavel.WeatherEyeAndroid.tv.utils.setMarginEnd

class CustomHeadersSupportFragment : HeadersSupportFragment() {

    /**
     * Kept so changeArrowIconImageView can swap the image later. It stays null until onCreateView
     * runs, and the safe calls make an earlier swap do nothing.
     */
    private var arrowIconImageView: ImageView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // The cast requires the parent's root view to be a RelativeLayout; any other root type
        // throws ClassCastException here.
        val rootView = super.onCreateView(
            inflater,
            container,
            savedInstanceState
        ) as RelativeLayout

        val arrowImageView = createArrowIconImageView()

        addArrowIconToHeaderView(rootView, arrowImageView)

        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Set a CardView-like outer contour to the header fragment
        verticalGridView.elevation =
            resources.dpToPixel(resources.getDimension(R.dimen.headers_fragment_elevation))
        // The end margin is the same pixel value as the elevation, so the grid's right edge leaves
        // that much space beside the shadow.
        verticalGridView.setMarginEnd(resources.dpToPixel(resources.getDimension(R.dimen.headers_fragment_elevation)).toInt())

        // Hide the gradient overlay
        val fadeOutEdge = view.findViewById<View>(R.id.fade_out_edge)
        fadeOutEdge.visibility = View.GONE  // Hide the fade out edge here

        // Apply the custom background color
        verticalGridView.setBackgroundColor(
            ContextCompat.getColor(requireContext(), R.color.rensavel_header_menu)
        )
    }

    private fun createBackgroundIconImageView() = ImageView(context).apply {
        setImageResource(R.drawable.the_weather_network_logo)
        elevation = resources.getDimension(R.dimen.headers_bg_icon_elevation)
    }

    private fun addBackgroundIconImageView(
        relativeLayout: RelativeLayout,
        imageView: ImageView
    ) {
        val params = RelativeLayout.LayoutParams(
            resources.getDimension(R.dimen.headers_bg_icon_width)
                .toInt(),
            resources.getDimension(R.dimen.headers_bg_icon_height)
                .toInt()
        ).apply {
            addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE)
            addRule(RelativeLayout.CENTER_HORIZONTAL, R.id.browse_headers)
        }

        relativeLayout.addView(imageView, params)
    }

    /**
     * Starts with the left-pointing image, which is the open state in changeArrowIconImageView,
     * and stores the view in arrowIconImageView.
     */
    private fun createArrowIconImageView(): ImageView {
        arrowIconImageView = ImageView(context)
        return arrowIconImageView!!.apply {
            setImageResource(R.drawable.header_menu_arrow_left)
            elevation = resources.getDimension(R.dimen.headers_arrow_icon_elevation)
        }
    }

    /**
     * true shows the left-pointing arrow and false the right-pointing one; if the arrow has not
     * been created yet, neither call has any effect.
     */
    fun changeArrowIconImageView(isHeaderOpen: Boolean) {
        if (isHeaderOpen)
            arrowIconImageView?.setImageResource(R.drawable.header_menu_arrow_left)
        else
            arrowIconImageView?.setImageResource(R.drawable.header_menu_arrow_right)

    }

    private fun addArrowIconToHeaderView(
        relativeLayout: RelativeLayout,
        imageView: ImageView
    ) {
        // The arrow is sized with the background icon's width and height dimensions.
        val params = RelativeLayout.LayoutParams(
            resources.getDimension(R.dimen.headers_bg_icon_width)
                .toInt(),
            resources.getDimension(R.dimen.headers_bg_icon_height)
                .toInt()
        ).apply {
            addRule(RelativeLayout.ALIGN_END, R.id.browse_headers) // Align to the end of the headers
            // CENTER_VERTICAL treats any non-zero subject as true, so passing the headers id here
            // still centres the arrow vertically in the parent.
            addRule(RelativeLayout.CENTER_VERTICAL, R.id.browse_headers)
        }

        relativeLayout.addView(imageView, params)
    }
}
