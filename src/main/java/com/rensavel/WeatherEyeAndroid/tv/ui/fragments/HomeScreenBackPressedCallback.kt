/*
 * Handles the back key on the home screen by closing whichever expanded panel holds focus, or
 * passes the press to the activity when none does. A focused trending-video expanded view is
 * hidden through ExpandedViewHideRunnable. Otherwise each expanded category view in the fragment's
 * maps is checked. A focused one is removed, its first recycler view is anchored under its title
 * again and refilled, and a ScrollToExpandedCategoryRunnable is posted to restore focus and
 * scroll. The fragment's content-number maps are shared state that this method reads and changes.
 */
package com.rensavel.WeatherEyeAndroid.tv.ui.fragments

import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.widget.ConstraintLayout
import com.rensavel.WeatherEyeAndroid.tv.R
import com.rensavel.WeatherEyeAndroid.tv.models.Card
import com.rensavel.WeatherEyeAndroid.tv.ui.CustomRecyclerView
import kotlin.jvm.internal.Ref

class HomeScreenBackPressedCallback(val fragment: HomeScreenFragment, enabled: Boolean) : OnBackPressedCallback(enabled) {
    override fun handleOnBackPressed() {
        val trendingVideoExpandedView =
            fragment.requireView()
                .findViewById<ConstraintLayout>(R.id.trending_video_expanded_view)
        // Both conditions must hold, the expanded view shown and holding focus, or the press falls
        // through to the category check.
        if (trendingVideoExpandedView.visibility == View.VISIBLE &&
            fragment.requireView().findViewById<ConstraintLayout>(R.id.trending_video_expanded_view)
                .hasFocus()
        ) {
            isEnabled = true
            fragment.activity?.runOnUiThread(ExpandedViewHideRunnable(this))
        }
        else {
            // Records whether any expanded category view held focus, which decides below whether
            // the press is passed on.
            var hasFocus = false
            for ((contentNumber, contentNumberCategoryExpandedView) in
            fragment.contentNumberCategoryExpandedViewMap) {
                if (contentNumberCategoryExpandedView != null) {
                    if (contentNumberCategoryExpandedView.hasFocus()) {
                        hasFocus = true
                        fragment.activity?.findViewById<ConstraintLayout>(R.id.homepage_container)
                            ?.removeView(contentNumberCategoryExpandedView)
                        fragment.contentNumberCategoryExpandedViewMap.remove(contentNumber)
                        val categoryRecyclerView1 =
                            Ref.ObjectRef<View?>()
                        categoryRecyclerView1.element =
                            fragment.contentNumberCategoryRecyclerView1Map[contentNumber]
                        val currentNumberTitleView =
                            fragment.contentNumberTitleViewMap[contentNumber]

                        // New params anchor the first recycler view's start edge to its category
                        // title and its top just below that title, replacing whatever params it
                        // had.
                        val categoryRecyclerViewLayoutParams = ConstraintLayout.LayoutParams(
                            ConstraintLayout.LayoutParams.WRAP_CONTENT,
                            ConstraintLayout.LayoutParams.WRAP_CONTENT
                        )
                        categoryRecyclerViewLayoutParams.startToStart =
                            currentNumberTitleView!!.id
                        categoryRecyclerViewLayoutParams.topToBottom = currentNumberTitleView.id

                        categoryRecyclerView1.element?.layoutParams =
                            categoryRecyclerViewLayoutParams

                        val cardList1 = fragment.contentNumberCategoryRecyclerView1CardsMap[contentNumber]
                        if (cardList1 != null) {
                            if (cardList1.isNotEmpty()) {
                                fragment.displayModifiedCategoryHomeScreenCards(
                                    cardList1 as MutableList<Card>,
                                    categoryRecyclerView1.element as CustomRecyclerView
                                )
                            }
                        }

                        val cardList2 = fragment.contentNumberCategoryRecyclerView2CardsMap[contentNumber]
                        val categoryRecyclerView2 =
                            fragment.contentNumberCategoryRecyclerView2Map[contentNumber]

                        if (categoryRecyclerView2 != null) {
                            if (cardList1 != null) {
                                if (cardList1.isNotEmpty()) {
                                    fragment.displayModifiedCategoryHomeScreenCards(
                                        cardList2 as MutableList<Card>,
                                        categoryRecyclerView2 as CustomRecyclerView
                                    )
                                }
                            }
                        }

                        // Posting queues the focus and scroll step on the UI thread, so it runs
                        // after this handler returns and not in the middle of the layout change.
                        categoryRecyclerView1.element?.post(
                            ScrollToExpandedCategoryRunnable(this, categoryRecyclerView1)
                        )
                    }
                }
            }

            // Nothing expanded had focus: let the activity handle the back press
            if (!hasFocus) {
                // The callback is disabled first so the dispatcher skips it and the activity's
                // default back handling runs without entering this method again. It is then
                // enabled again so the next press comes back here.
                isEnabled = false
                fragment.activity?.onBackPressed()
                isEnabled = true
            }
        }
    }
}
