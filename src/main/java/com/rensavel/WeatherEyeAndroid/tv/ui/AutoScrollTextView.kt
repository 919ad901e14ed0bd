/*
 * A LinearLayout that shows a rotating list of text stories, with an optional title above the
 * body. startScrollingAnimation moves the body down one line per step with a shared
 * ObjectAnimator; at the end of each step a Timer waits, then posts the next step to the UI
 * thread. Once the body has scrolled past its last hidden line, it fades out, the next story is
 * swapped in, it fades back in, and the fade-in schedules the next step. The two pending
 * TimerTasks and the animator are shared state that cancelAnimation and the fade path cancel,
 * which stops the cycle.
 */
package com.rensavel.WeatherEyeAndroid.tv.ui

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.text.method.ScrollingMovementMethod
import android.util.AttributeSet
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.rensavel.WeatherEyeAndroid.tv.R
import com.rensavel.WeatherEyeAndroid.tv.utils.getAnimationDuration
import com.rensavel.WeatherEyeAndroid.tv.utils.pixelToSp
import java.util.Timer
import java.util.TimerTask
import kotlin.concurrent.schedule

class AutoScrollTextView(context: Context, attr: AttributeSet?) : LinearLayout(context, attr) {

    /**
     * One animator is reused for every scroll step; its target value is replaced before each
     * start.
     */
    private var animationScroll: ObjectAnimator? = null

    init {
        val v = View.inflate(context, R.layout.auto_scroll_text_view_layout, this)

        // Attributes are read by their position in the AutoScrollTextView styleable
        val a = context.theme.obtainStyledAttributes(attr, R.styleable.AutoScrollTextView, 0, 0)
        try {
            // body
            v.findViewById<TextView>(R.id.body).setLines(a.getInteger(1, 1))
            v.findViewById<TextView>(R.id.body).setText(a.getString(2))
            v.findViewById<TextView>(R.id.body).textSize = pixelToSp(a.getDimension(4, 0f), a.resources)
            v.findViewById<TextView>(R.id.body).setTextColor(a.getColor(3, ContextCompat.getColor(context, R.color.rensavel_white_text)))
            v.setBackgroundColor(a.getColor(0, ContextCompat.getColor(context, R.color.transparent)))
            // title
            v.findViewById<TextView>(R.id.title).visibility = if (a.getBoolean(5, false)) View.VISIBLE else View.GONE
            v.findViewById<TextView>(R.id.title).setText(a.getString(7))
            v.findViewById<TextView>(R.id.title).textSize = pixelToSp(a.getDimension(9, 0f), a.resources)
            v.findViewById<TextView>(R.id.title).setTextColor(a.getColor(8, ContextCompat.getColor(context, R.color.rensavel_white_text)))
            v.findViewById<TextView>(R.id.title).setBackgroundColor(a.getColor(6, ContextCompat.getColor(context, R.color.transparent)))
        } finally {
            a.recycle()
        }

        // The initial end value is only the body's current scrollY plus one line;
        // startScrollingAnimation sets a fresh target with setValues each time.
        animationScroll = ObjectAnimator.ofInt(v.findViewById<TextView>(R.id.body), "scrollY", findViewById<TextView>(R.id.body).scrollY.plus(v.findViewById<TextView>(R.id.body).lineHeight)).apply {
            duration = DEFAULT_SCROLL_ANIMATION_SPEED
        }

        animationScroll?.addListener(object : Animator.AnimatorListener {
            // Android calls onAnimationEnd after onAnimationCancel as well, so this flag stops a
            // cancelled step from scheduling another.
            private var cancelled = false

            override fun onAnimationStart(animation: Animator) {
                cancelled = false
            }

            override fun onAnimationEnd(animation: Animator) {
                // Only a step that ran to completion schedules the next step.
                if (cancelled) return
                // A timeOnscreen of 0 means setProperties was never called or was given "0", so
                // the pause falls back to DEFAULT_SCROLL_SPEED before the next step. This timer
                // runs off the UI thread and posts the step to it.
                val timeAnimation = if (timeOnscreen == 0L) DEFAULT_SCROLL_SPEED else timeOnscreen
                scrollAnimationTimer = Timer("data toggle", false).schedule(timeAnimation) {
                    post { startScrollingAnimation() }
                }
            }

            override fun onAnimationCancel(animation: Animator) {
                cancelled = true
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        })
    }

    /**
     * Both tasks are kept so that cancelAnimation and setTextWithFadeAnimation can drop a pending
     * step before it fires.
     */
    internal var scrollAnimationTimer: TimerTask? = null
    internal var fadeAnimationTimer: TimerTask? = null

    /**
     * Pause in milliseconds between steps.
     */
    internal var timeOnscreen = 0L
    private var scrollSpeed = 0L
    private var stories: List<String>? = null
    private var storiesTitles: List<String>? = null
    private var storiesIndex: Int = 0

    /**
     * Both strings must parse as Long, or toLong throws NumberFormatException. For example, "5000"
     * and "1000" give a 5 s pause and a 1 s scroll per line.
     */
    fun setProperties(timeOnScreen: String, scrollSpeed: String) {
        this.timeOnscreen = timeOnScreen.toLong()
        this.scrollSpeed = scrollSpeed.toLong()
        animationScroll?.duration = this.scrollSpeed
    }

    fun isStoriesAvailable(): Boolean {
        return !stories.isNullOrEmpty()
    }

    fun setStoriesList(stories: List<String>, storiesTitles: List<String>? = null) {
        // Starting at -1 makes the first advance compute (-1 + 1) % size = 0.
        storiesIndex = -1
        this.stories = stories
        cancelAnimation()
        // Titles are kept only when their count matches the stories, so a title index always lines
        // up with storiesIndex. For example, 3 stories with 2 titles drops the titles, and the
        // title view keeps its old text.
        this.storiesTitles = if (storiesTitles.isNullOrEmpty() || storiesTitles.size != stories.size) null else storiesTitles
        if (stories.isNotEmpty()) {
            if (!this.storiesTitles.isNullOrEmpty()) {
                this.storiesTitles?.let {
                    findViewById<TextView>(R.id.title).text = it[0]
                }
            }
            findViewById<TextView>(R.id.body).text = stories[0]
            findViewById<TextView>(R.id.body).scrollY = 0
            invalidate()
            requestLayout()
        }
    }

    /**
     * Unlike setStoriesList, this leaves the displayed text and any running cycle alone. It resets
     * the index only when the story count changes, and it stops the cycle only for an empty list.
     */
    fun updateStoriesList(stories: List<String>, storiesTitles: List<String>? = null) {
        if (this.stories == null || this.stories!!.size != stories.size) {
            storiesIndex = -1
        }
        this.stories = stories
        this.storiesTitles = if (storiesTitles.isNullOrEmpty() || storiesTitles.size != stories.size) null else storiesTitles
        if (stories.isEmpty())
            cancelAnimation()
    }

    fun startScrollingAnimation() {
        findViewById<TextView>(R.id.body).movementMethod = ScrollingMovementMethod()
        // This is a pixel distance, not a line count. For example, 10 lines with 4 visible and a
        // lineHeight of 30 gives (10 - 4) * 30 = 180 px. Text that fits yields a value of 0 or
        // less, so the story advances at once.
        val maxLines = (findViewById<TextView>(R.id.body).lineCount - findViewById<TextView>(R.id.body).maxLines) * findViewById<TextView>(R.id.body).lineHeight
        if (findViewById<TextView>(R.id.body).scrollY >= maxLines) {
            // The modulo wraps to 0 after the last story.
            storiesIndex = (storiesIndex.plus(1)) % stories!!.size
            setTextWithFadeAnimation(findViewById<TextView>(R.id.body), stories!![storiesIndex], true)
            if (!storiesTitles.isNullOrEmpty()) {
                storiesTitles?.let {
                    // A single title never changes, so it is not faded.
                    if (it.size > 1)
                        setTextWithFadeAnimation(findViewById<TextView>(R.id.title), it[storiesIndex])
                }
            }
        } else {
            // Both calls are posted so the new target is set on the UI thread before start runs,
            // in that order.
            post { animationScroll?.setValues(PropertyValuesHolder.ofInt("scrollY", findViewById<TextView>(R.id.body).scrollY + findViewById<TextView>(R.id.body).lineHeight)) }
            post { animationScroll?.start() }
        }
    }

    private fun setTextWithFadeAnimation(view: TextView, text: String, withScroll: Boolean = false) {
        // Pending steps and the running scroll are stopped so that none fires in the middle of the
        // fade.
        scrollAnimationTimer?.cancel()
        fadeAnimationTimer?.cancel()
        post { animationScroll?.cancel() }
        view.clearAnimation()
        setTextWithFadeAnimationHelper(view, text, withScroll)
    }

    /**
     * Fades the view out, swaps in the text at the end of the fade-out, then fades it back in.
     * Only the body call passes withScroll, so title fades never start a second scroll cycle.
     */
    private fun setTextWithFadeAnimationHelper(view: TextView, story: String, withScroll: Boolean) {
        val animationAppear = AlphaAnimation(0f, 1f)
        animationAppear.duration = context.resources.getAnimationDuration()
        animationAppear.fillAfter = true

        val animationDisappear = AlphaAnimation(1f, 0f)
        animationDisappear.duration = context.resources.getAnimationDuration()
        animationDisappear.fillAfter = true

        animationDisappear.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}

            override fun onAnimationEnd(animation: Animation) {
                view.text = story
                clearAnimation()
                // The new story starts at the top, so the check in startScrollingAnimation
                // measures it from 0.
                view.scrollY = 0
                view.startAnimation(animationAppear)
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })

        animationAppear.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}

            override fun onAnimationEnd(animation: Animation) {
                if (withScroll) {
                    // The same fallback as the scroll listener applies: 0 means
                    // DEFAULT_SCROLL_SPEED.
                    val timeAnimation = if (timeOnscreen == 0L) DEFAULT_SCROLL_SPEED else timeOnscreen
                    fadeAnimationTimer = Timer("data toggle", false).schedule(timeAnimation) {
                        post { startScrollingAnimation() }
                    }
                }
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })
        view.startAnimation(animationDisappear)
    }

    /**
     * The animator cancel is posted to the UI thread, and its cancelled flag then stops it from
     * rescheduling. Clearing both views' animations stops an ongoing fade before its end listener
     * swaps the text.
     */
    fun cancelAnimation() {
        scrollAnimationTimer?.cancel()
        fadeAnimationTimer?.cancel()
        post { animationScroll?.cancel() }
        findViewById<TextView>(R.id.body).clearAnimation()
        findViewById<TextView>(R.id.title).clearAnimation()
    }

    companion object {
        /**
         * Both values are in milliseconds: the pause between steps and the length of one line's
         * scroll.
         */
        const val DEFAULT_SCROLL_SPEED = 3000L
        const val DEFAULT_SCROLL_ANIMATION_SPEED = 2000L
    }
}
