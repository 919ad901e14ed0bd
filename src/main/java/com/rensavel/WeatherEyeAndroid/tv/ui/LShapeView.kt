/*
 * Draws a downloaded image and clears a rectangle in it to full transparency. The rectangle runs
 * from a left margin to the screen's right edge and from the top to the screen height minus a
 * bottom margin. setLShapeImage decodes the image on a background thread into lshapeBitmap and
 * requests a redraw. Each onDraw copies that bitmap, clears the rectangle in the copy and draws
 * the result at the origin, so nothing appears until the download has finished.
 */
package com.rensavel.WeatherEyeAndroid.tv.ui

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.rensavel.WeatherEyeAndroid.tv.R
import com.rensavel.WeatherEyeAndroid.tv.utils.getScreenHeight
import com.rensavel.WeatherEyeAndroid.tv.utils.getScreenWidth
import timber.log.Timber
import java.io.IOException
import java.net.URL

class LShapeView : View {
    private var lshapeBitmap: Bitmap? = null
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    fun setLShapeImage(imageUrl: String) {
        // A malformed URL throws here on the caller's thread, before the background thread starts.
        val url = URL(imageUrl)
        Thread(Runnable {
            try {
                // If the stream cannot be decoded, this sets the field to null and the view draws
                // nothing.
                lshapeBitmap = BitmapFactory.decodeStream(url.openConnection().getInputStream())
                // This runs on the download thread, so the redraw is posted to the UI thread.
                postInvalidate()
            } catch (e: IOException) {
                // Only IOException is caught, so other failures are not handled here.
                Timber.e(e, "L-shape image download failed")
            }
        }).start()
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        getLShapeBitmap()?.let { canvas?.drawBitmap(it, 0F, 0F, null) }
    }

    private fun getLShapeBitmap() : Bitmap? {
        var bmpVideoView : Bitmap? = null
        lshapeBitmap?.let {
            // Uses a mutable ARGB_8888 copy so the clear can write alpha, and leaves the
            // downloaded bitmap intact for the next draw.
            bmpVideoView = it.copy(Bitmap.Config.ARGB_8888, true)
            val canvas = Canvas(bmpVideoView!!)
            val clearPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                style = Paint.Style.FILL
                // CLEAR mode sets every pixel under the rectangle to fully transparent.
                xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
            }
            val left: Float = resources.getDimension(R.dimen.lshape_videoview_margin_left)
            val top: Float = 0F
            val right : Float = getScreenWidth(this.getActivity())
            val bottom: Float = getScreenHeight(this.getActivity()) - resources.getDimension(R.dimen.lshape_videoview_margin_bottom)
            canvas?.drawRect(RectF(left, top, right, bottom), clearPaint)
        }
        return bmpVideoView
    }

    /**
     * Unwraps ContextWrapper layers until it finds an Activity; if there is none, the final cast
     * throws ClassCastException.
     */
    private fun getActivity(): Activity {
        var context: Context = this.context
        while (context is ContextWrapper) {
            if (context is Activity) {
                return context
            }
            context = context.baseContext
        }
        return context as Activity
    }
}
