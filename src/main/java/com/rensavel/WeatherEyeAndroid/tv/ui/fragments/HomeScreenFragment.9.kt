package com.rensavel.WeatherEyeAndroid.tv.ui.fragments

import android.os.Bundle
import android.view.View
import androidx.leanback.app.RowsSupportFragment
import androidx.leanback.widget.ListRowPresenter
import androidx.leanback.widget.RowPresenter
import com.rensavel.WeatherEyeAndroid.tv.analytics.AnalyticsEvent
import com.rensavel.WeatherEyeAndroid.tv.events.LocationViewClickEvent
import com.rensavel.WeatherEyeAndroid.tv.ui.contracts.HomeScreenFragmentContract
import com.rensavel.WeatherEyeAndroid.tv.utils.dpToPixel
import org.greenrobot.eventbus.EventBus

/**
 * Home screen built from Leanback rows; each inner presenter below sets spacing and padding for
 * one row kind. Inner classes are used because they read mContext from the enclosing fragment.
 */
class HomeScreenFragment: RowsSupportFragment(), HomeScreenFragmentContract.View {

    inner class TwnOriginalsVideoCardListRowPresenter : ListRowPresenter() {
        /**
         * Returning false turns off Leanback's default dimming of unselected items, so the cards
         * keep their own look.
         */
        override fun isUsingDefaultListSelectEffect(): Boolean {
            return false
        }
        /**
         * No default shadow, so card edges are drawn only by the card views themselves.
         */
        override fun isUsingDefaultShadow(): Boolean {
            return false
        }

        override fun onBindRowViewHolder(holder: RowPresenter.ViewHolder?, item: Any?) {
            super.onBindRowViewHolder(holder, item)
            // The cast assumes this presenter made the holder; any other holder type throws
            // ClassCastException.
            val vh = holder as (ViewHolder)
            // Pixel values come from dp, so spacing scales with screen density; toInt() drops the
            // fraction.
            vh.gridView.setHorizontalSpacing(mContext.dpToPixel(30f).toInt())
            vh.gridView.setPadding(mContext.dpToPixel(10f).toInt(), mContext.dpToPixel(3f).toInt(),
                    mContext.dpToPixel(3f).toInt(), mContext.dpToPixel(10f).toInt())
            // The focused item settles 30% in from the row's alignment edge rather than at the
            // default spot.
            vh.gridView.windowAlignmentOffsetPercent = 30f
        }
    }

    inner class FeaturesListRowPresenter : ListRowPresenter() {
        override fun isUsingDefaultListSelectEffect(): Boolean {
            return false
        }
        override fun isUsingDefaultShadow(): Boolean {
            return false
        }

        override fun onBindRowViewHolder(holder: RowPresenter.ViewHolder?, item: Any?) {
            super.onBindRowViewHolder(holder, item)
            val vh = holder as (ListRowPresenter.ViewHolder)
            vh.gridView.setHorizontalSpacing(mContext.dpToPixel(19f).toInt())
            vh.gridView.setPadding(mContext.dpToPixel(14f).toInt(), mContext.dpToPixel(10f).toInt(),
                    mContext.dpToPixel(14f).toInt(), mContext.dpToPixel(6f).toInt())

        }
    }

    inner class ExpandedViewTrendingListRowPresenter : ListRowPresenter() {
        override fun isUsingDefaultListSelectEffect(): Boolean {
            return false
        }
        override fun isUsingDefaultShadow(): Boolean {
            return false
        }

        override fun onBindRowViewHolder(holder: RowPresenter.ViewHolder?, item: Any?) {
            super.onBindRowViewHolder(holder, item)
            val vh = holder as (ListRowPresenter.ViewHolder)
            vh.gridView.setHorizontalSpacing(mContext.dpToPixel(14f).toInt())
        }
    }

    /**
     * Nested, not inner, so it holds no reference to the fragment. It posts the location click
     * first, then its analytics event.
     */
    class LocationViewOnClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            EventBus.getDefault().post(LocationViewClickEvent())
            EventBus.getDefault().post(AnalyticsEvent.homeScreenAnyButtonClick("button", "location"))
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(): HomeScreenFragment {
            val fragment = HomeScreenFragment()
            // An empty Bundle still gives the fragment non-null arguments.
            fragment.arguments = Bundle()
            return fragment
        }
    }
}
