/*
 * Title bar that inflates the leanback title layout into itself and exposes the search orb through
 * a TitleViewAdapter. It steers left and right D-pad focus between the orb, the alert ticker and
 * the location view by their nextFocus ids. A click on the location view, or the orb gaining
 * focus, is reported only by posting an event on the default EventBus.
 */
package com.rensavel.WeatherEyeAndroid.tv.ui

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.leanback.widget.SearchOrbView
import androidx.leanback.widget.TitleViewAdapter

import com.rensavel.WeatherEyeAndroid.tv.R
import com.rensavel.WeatherEyeAndroid.tv.events.AutoCloseMenuTimerRestartEvent
import com.rensavel.WeatherEyeAndroid.tv.events.LocationViewClickEvent

import kotlinx.android.synthetic.main.lb_title_view.view.*

import org.greenrobot.eventbus.EventBus

class CustomTitleView : ConstraintLayout, TitleViewAdapter.Provider {
  constructor(context: Context) : this(context, null) {}
  constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, R.attr.browseTitleViewStyle) {}
  constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
    inflate(context, R.layout.lb_title_view, this)
    // With clipping off, children such as the orb can draw outside this layout's bounds and
    // padding.
    clipToPadding = false
    clipChildren = false

    // The neighbors are set once here, from the ticker's visibility at construction, and are not
    // recomputed later. When the ticker is GONE, the orb and the location view point at each
    // other; otherwise both point at the ticker.
    title_orb.nextFocusRightId = if (alert_ticker_view.visibility == View.GONE) {
      location_view.id
    } else {
      alert_ticker_view.id
    }
    location_view.nextFocusLeftId = if (alert_ticker_view.visibility == View.GONE) {
      title_orb.id
    } else {
      alert_ticker_view.id
    }
    location_view.setOnClickListener(LocationViewOnClickListener())
    title_orb.onFocusChangeListener = TitleOrbOnFocusChangeListener()
  }

  /**
   * Exposes the search orb as the search affordance view.
   */
  private val mTitleViewAdapter: TitleViewAdapter = object : TitleViewAdapter() {

    override fun getSearchAffordanceView(): View {
      return title_orb
    }

    override fun setOnSearchClickedListener(listener: View.OnClickListener) {
      title_orb.setOnOrbClickedListener(listener)
    }

    override fun setAnimationEnabled(enable: Boolean) {
      // Color animation runs only while the orb holds focus, so enable=true on an unfocused orb
      // still turns the animation off.
      title_orb.enableOrbColorAnimation(enable && title_orb.hasFocus())
    }

    override fun getSearchAffordanceColors(): SearchOrbView.Colors? {
      return title_orb.orbColors
    }

    override fun setSearchAffordanceColors(colors: SearchOrbView.Colors?) {
      title_orb.orbColors = colors
    }

    override fun updateComponentsVisibility(flags: Int) {
      // The orb is shown when the search bit is set in flags, or when flags is exactly
      // BRANDING_VIEW_VISIBLE. For example, branding plus search shows it, and zero gives
      // INVISIBLE, which keeps its space in the layout.
      title_orb.visibility = if (flags and TitleViewAdapter.SEARCH_VIEW_VISIBLE == TitleViewAdapter.SEARCH_VIEW_VISIBLE ||
          flags == TitleViewAdapter.BRANDING_VIEW_VISIBLE) {
        View.VISIBLE
      } else {
        View.INVISIBLE
      }
    }
  }

  override fun getTitleViewAdapter(): TitleViewAdapter {
    return mTitleViewAdapter
  }

  /**
   * Left/right follow the focused view's explicit nextFocus ids inside this layout; View.NO_ID means no id
   * was set.
   */
  override fun focusSearch(focused: View, direction: Int): View? {
    var candidate: View? = null
    if (direction == View.FOCUS_LEFT || direction == View.FOCUS_RIGHT) {
      val nextFocusId = when (direction) {
        View.FOCUS_LEFT -> {
          focused.nextFocusLeftId
        }
        View.FOCUS_RIGHT -> {
          focused.nextFocusRightId
        }
        else -> View.NO_ID
      }

      if (nextFocusId != View.NO_ID) {
        // findViewById searches only this layout's subtree, so an id outside it yields null and
        // drops to the fallback below.
        candidate = findViewById(nextFocusId)
      }
    }
    // Up and right with no usable neighbor return null rather than searching, so this layout
    // offers no focus target in those directions.
    if (candidate == null || !candidate.isFocusable || candidate.visibility != View.VISIBLE) {
      // If we can't establish a focus neighbor, or
      // the supplied neighbor is GONE or INVISIBLE, let
      // ViewGroup figure out which of its child views gets focus.
      candidate = if (direction == View.FOCUS_UP || direction == View.FOCUS_RIGHT) {
        null
      } else {
        super.focusSearch(focused, direction)
      }
    }
    return candidate
  }

  override fun onRequestFocusInDescendants(direction: Int, previouslyFocusedRect: Rect?): Boolean {
    // First give a chance for subviews to grab focus.
    return title_orb.requestFocus() ||
        super.onRequestFocusInDescendants(direction, previouslyFocusedRect)
  }

  class LocationViewOnClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
      // This only posts an event; what a location click does is up to the subscribers on the
      // default EventBus.
      EventBus.getDefault().post(LocationViewClickEvent())
    }
  }

  class TitleOrbOnFocusChangeListener : View.OnFocusChangeListener {
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
      // Only gaining focus restarts the auto-close timer; losing focus posts nothing.
      if (hasFocus) {
        EventBus.getDefault().post(AutoCloseMenuTimerRestartEvent())
      }
    }
  }
}
