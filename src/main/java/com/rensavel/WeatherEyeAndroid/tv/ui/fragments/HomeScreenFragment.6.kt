package com.rensavel.WeatherEyeAndroid.tv.ui.fragments

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.leanback.app.RowsSupportFragment
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ItemBridgeAdapter
import androidx.leanback.widget.ListRow
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.rensavel.WeatherEyeAndroid.tv.DictionaryPreferences
import com.rensavel.WeatherEyeAndroid.tv.R
import com.rensavel.WeatherEyeAndroid.tv.events.ErrorEvent
import com.rensavel.WeatherEyeAndroid.tv.models.Card
import com.rensavel.WeatherEyeAndroid.tv.ui.CustomRecyclerView
import com.rensavel.WeatherEyeAndroid.tv.ui.contracts.HomeScreenFragmentContract
import com.rensavel.WeatherEyeAndroid.tv.ui.presenters.FeaturesHomeScreenCardPresenter
import com.rensavel.WeatherEyeAndroid.tv.utils.dpToPixel
import timber.log.Timber

class HomeScreenFragment : RowsSupportFragment(), HomeScreenFragmentContract.View {

    // Last view added to the content layout; new views are placed below it
    private var currentViewInContent: View? = null

    private lateinit var mFeaturesHomeScreenCardPresenter: FeaturesHomeScreenCardPresenter

    private lateinit var mFeaturesListRowPresenter: FeaturesListRowPresenter


    override fun displayFeaturesHomeScreenCards(
        featureCards: List<Card>,
        backgroundImage: String?,
        titleKey: String?,
        showTitleOnBannerImage: Boolean?
    ) {

        // Create a single list row holding all feature cards
        val rowsAdapter=ArrayObjectAdapter(mFeaturesListRowPresenter)
        val listRowAdapter = ArrayObjectAdapter(mFeaturesHomeScreenCardPresenter)

        for (card in featureCards) {
            listRowAdapter.add(card)
        }
        // An empty header string keeps the ListRow structure without showing a visible title; an
        // empty featureCards list still yields one empty row.
        rowsAdapter.add(ListRow(HeaderItem(""), listRowAdapter))



        // ItemBridgeAdapter lets the leanback presenters drive a plain RecyclerView instead of the
        // fragment's own grid.
        val mAdapter = ItemBridgeAdapter(rowsAdapter)

        // If the activity is detached or lacks this id, rootView is null and the views are built
        // but never attached.
        val rootView = activity?.findViewById<ConstraintLayout>(R.id.root_relative_layout)


        var testRCLST: CustomRecyclerView? = CustomRecyclerView(context)
        testRCLST?.id = View.generateViewId()

        testRCLST?.layoutManager = LinearLayoutManager(context)

        val lp1 = ConstraintLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // Throws NullPointerException if no view has been placed in the content yet, so some
        // earlier step must set currentViewInContent before this runs.
        lp1.startToStart = currentViewInContent?.id!!
        lp1.marginStart = 0
        lp1.topToBottom=currentViewInContent?.id!!

        rootView?.addView(testRCLST, lp1)
        // Advancing the anchor means the next displayed section stacks below this recycler view
        // rather than below the previous one.
        currentViewInContent=testRCLST

        testRCLST?.adapter = mAdapter

        // Set the background image from the url
        Glide.with(requireContext())
            .asBitmap()
            .load(backgroundImage)
            .into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    // Create a BitmapDrawable from the loaded bitmap
                    val bitmapDrawable = BitmapDrawable(resources, resource)
                    // Set the BitmapDrawable as the background of the recycler view
                    testRCLST?.background = bitmapDrawable
                }

                // Nothing holds the bitmap besides the background, so there is no reference to
                // release when the load is cleared.
                override fun onLoadCleared(placeholder: Drawable?) {
                }
            })
    }

    override fun onError(error: ErrorEvent) {
        // Errors are only logged at debug level; the screen is left as is.
        Timber.d(" %s", error.message)
    }


    override fun displayWatchMoreButton() {
        val rootView = activity?.findViewById<ConstraintLayout>(R.id.root_relative_layout)

        // Create a new button element
        val watchMoreButton = Button(context)
        watchMoreButton.id = View.generateViewId()

        // Set button text and style
        watchMoreButton.text = DictionaryPreferences.getStringLocale("app_watchMore")

        val widthInPixels = dpToPixel(requireContext(), 52f).toInt() // Convert dp to pixels
        val heightInPixels = dpToPixel(requireContext(), 8f).toInt() // Convert dp to pixels

        // Set layout parameters with the desired width and height
        val layoutParams = LinearLayout.LayoutParams(widthInPixels, heightInPixels)

        // Set margins
        layoutParams.setMargins(5, 5, 5, 5) // Set margins in pixels

        // Apply the layout parameters to the button
        watchMoreButton.layoutParams = layoutParams
        watchMoreButton.setPadding(20, 0, 20, 0)

        val drawable = GradientDrawable()
        drawable.shape = GradientDrawable.RECTANGLE
        drawable.cornerRadius = dpToPixel(requireContext(), 17f) // Set corner radius in pixels
        val strokeColor = ContextCompat.getColor(requireContext(), R.color.homescreen_categories_seasons_focus) // Color while focused
        val focusColor = ContextCompat.getColor(requireContext(), R.color.homescreen_categories_seasons_no_focus) // Color while not focused

        watchMoreButton.setTextColor(resources.getColor(R.color.watch_more_button_text_color00))
        watchMoreButton.textSize = resources.getDimension(R.dimen.watchMore_Button_text_size)
        watchMoreButton.isFocusable = true
        watchMoreButton.background = drawable

        // The unfocused color is applied up front because the focus listener only fires on a
        // change, so the button would otherwise draw uncolored until first focused.
        drawable.setColor(focusColor)

        // Set constraints for positioning
        val lp2 = ConstraintLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // This fixed height overrides the WRAP_CONTENT passed to the constructor.
        lp2.height = dpToPixel(requireContext(), 30f).toInt() // Convert height to pixels
        // Start and end both pin to the anchor, centering the button horizontally within its
        // bounds before the right margin shifts it.
        lp2.startToStart = currentViewInContent?.id!!
        lp2.endToEnd = currentViewInContent?.id!!
        lp2.topMargin = dpToPixel(requireContext(), 10f).toInt() // Convert top margin to pixels
        lp2.topToBottom = currentViewInContent?.id!!
        // rightMargin needs an endToEnd constraint to take effect, which lp2 sets above.
        lp2.rightMargin = dpToPixel(requireContext(), 155f).toInt() // Convert right margin to pixels

        // Add the button to the layout
        rootView?.addView(watchMoreButton, lp2)

        // Set click listener
        watchMoreButton.setOnClickListener {
        }

        // Set key listener
        watchMoreButton.setOnKeyListener({ v, keyCode, _ ->
            if (keyCode == 20) {
                v.performClick()
                true
            } else {
                false
            }
        })


                // Set focus change listener

                watchMoreButton.setOnFocusChangeListener { _, hasFocus ->
                    if (hasFocus) {
                        // The same GradientDrawable instance is the button background, so
                        // recoloring it here updates the button without reassigning the
                        // background.
                        drawable.setColor(strokeColor)
                    } else {
                        drawable.setColor(focusColor)
                    }
                    if (hasFocus) {
                        watchMoreButton.setTextColor(watchMoreButton.resources.getColor(R.color.watch_more_button_text_color01))
                    } else {
                        watchMoreButton.setTextColor(watchMoreButton.resources.getColor(R.color.watch_more_button_text_color00))
                    }
                }

    }

    //** TESTING*/
    override fun displayDummyButtonForScrollIssue(){
        val rootView = activity?.findViewById<ConstraintLayout>(R.id.root_relative_layout)
        val button = Button(context)
        button.id = View.generateViewId()
        button.text = " SCROLL TEST BUTTON"
        button.isFocusable = true
        val lp4 = ConstraintLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // Also throws if no anchor view exists; currentViewInContent is not advanced, so later
        // views stack on the same anchor and may overlap this button.
        lp4.startToStart = currentViewInContent?.id!!
        lp4.topMargin = dpToPixel(requireContext(), 200f).toInt()// Convert top margin to pixels
        lp4.topToBottom = currentViewInContent?.id!!
        rootView?.addView(button, lp4)

    }

}
