/*
 * Shows an ad popup window sized to three quarters of the screen. An optional title and
 * description come from Intent extras, and the image is decoded from a Base64 string stored in
 * LocalPreferences.
 */
package com.rensavel.WeatherEyeAndroid.tv.ui.activities

import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.util.Base64
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import com.rensavel.WeatherEyeAndroid.tv.LocalPreferences
import com.rensavel.WeatherEyeAndroid.tv.R
import com.rensavel.WeatherEyeAndroid.tv.utils.getScreenHeight
import com.rensavel.WeatherEyeAndroid.tv.utils.getScreenWidth

class NativeAdImageDisplayActivity : FragmentActivity() {

    private val KEY_AD_POPUP_TITLE = "FlyoutAdTitleTextLine"
    private val KEY_AD_POPUP_DESCRIPTION = "FlyoutAdBodyTextParagraph"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ad_image_popup_view)

        val params = window.attributes
        // Example: on a 1920x1080 screen the window becomes 1440x810; toInt drops any fraction.
        params.height = (getScreenHeight(this) * .75).toInt()
        params.width = (getScreenWidth(this) * .75).toInt()
        this.window.attributes = params

        // Each text is set only when its extra is present; otherwise the layout's own text stays.
        intent.getStringExtra(KEY_AD_POPUP_TITLE)?.let { title ->
            findViewById<TextView>(R.id.ad_title).text = title
        }

        intent.getStringExtra(KEY_AD_POPUP_DESCRIPTION)?.let { description ->
            findViewById<TextView>(R.id.ad_description).text = description
        }

        LocalPreferences.getNativeAdImageString()?.let { imageBase64String ->
            val imageBytes = Base64.decode(imageBase64String, Base64.DEFAULT)
            val image = BitmapDrawable(resources, BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.size))
            findViewById<ImageView>(R.id.ad_image).background = image
        }
    }
}
