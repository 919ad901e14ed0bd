/*
 * Displays one FAQ entry full screen. The question and answer come from a FaqsData parcelable
 * passed under "faqs_data_extra". A hint string read from HintsPreferences is handed to showHints
 * together with the hint layout and its text view.
 */
package com.rensavel.WeatherEyeAndroid.tv.ui.activities

import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import com.rensavel.WeatherEyeAndroid.tv.HintsPreferences
import com.rensavel.WeatherEyeAndroid.tv.R
import com.rensavel.WeatherEyeAndroid.tv.models.faqs.FaqsData
import com.rensavel.WeatherEyeAndroid.tv.utils.showHints

class FaqFullScreenActivity : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_faqs_full_screen)

        val faqsData = intent.getParcelableExtra<FaqsData>("faqs_data_extra")

        // If the extra is missing, faqsData is null and both text views get null text.
        findViewById<TextView>(R.id.faqs_question).text = faqsData?.faqQuestion
        findViewById<TextView>(R.id.faqs_answer).text = faqsData?.faqAnswer

        handleHints()
    }

    private fun handleHints() {
        val hint = HintsPreferences.getStringLocale("hint_exit_page")
        val layout = findViewById<LinearLayout>(R.id.hintsScrollView)
        val textView = findViewById<TextView>(R.id.hintsTextView)
        showHints(hint, layout, textView)
    }
}
