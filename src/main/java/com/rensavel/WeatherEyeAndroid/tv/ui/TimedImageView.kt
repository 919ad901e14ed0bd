/*
 * Shows a still image or an animated GIF loaded by URL through Glide, and can show itself for a
 * set number of seconds. Each loader gives Glide a custom target that puts the loaded drawable
 * into this view. show makes the view visible and, for a positive duration, starts a timer that
 * hides it again on the view's thread.
 */
package com.rensavel.WeatherEyeAndroid.tv.ui

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.target.ImageViewTarget
import java.util.Timer
import kotlin.concurrent.schedule

class TimedImageView(context: Context, attrs: AttributeSet? = null) : AppCompatImageView(context, attrs) {

    /**
     * Visibility is changed only when show is true; otherwise only the drawable is replaced.
     */
    fun loadImage(url: String, show: Boolean = false, duration: Long = 0) {
        Glide.with(context).load(url).into(object : ImageViewTarget<Drawable>(this) {
            override fun setResource(resource: Drawable?) {
                setImageDrawable(resource)
                if (show) {
                    show(duration)
                }
            }
        })
    }

    fun loadGif(url: String, show: Boolean = false, duration: Long = 0) {
        Glide.with(context).asGif().load(url).into(object : ImageViewTarget<GifDrawable>(this) {
            override fun setResource(resource: GifDrawable?) {
                setImageDrawable(resource)
                // This GIF loader shows the view on every load, using the given duration.
                show(duration)
            }
        })
    }

    /**
     * Only sets the GIF and leaves visibility unchanged.
     */
    fun loadGif(url: String) {
        Glide.with(context).asGif().load(url).into(object : ImageViewTarget<GifDrawable>(this) {
            override fun setResource(resource: GifDrawable?) {
                setImageDrawable(resource)
            }
        })
    }

    fun show(duration: Long = 0) {
        this.visibility = View.VISIBLE
        // A duration of zero or less leaves the view visible until something else hides it.
        if (duration > 0) {
            // The duration is in seconds, so 5 becomes a delay of 5000 ms; each call creates a new
            // Timer with its own non-daemon thread.
            Timer("Hiding TimedImage", false).schedule(delay = duration * 1000) {
                // The timer task runs off the main thread, so the visibility change is posted back
                // to the view's thread.
                this@TimedImageView.post {
                    this@TimedImageView.visibility = View.INVISIBLE
                }
            }
        }
    }

}
