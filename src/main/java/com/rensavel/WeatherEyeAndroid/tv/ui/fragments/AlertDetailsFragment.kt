/*
 * Shows one weather alert: its date, its message and a localized logo, plus a button that opens
 * the full text in a dialog. newInstance stores the AlertEvent in the arguments Bundle and
 * onViewCreated reads it back, so a fragment built any other way fails on the non-null assertion.
 * Once the message has been laid out, its line count decides whether the text is cut to five lines
 * and whether the show-more button is shown.
 */
package com.rensavel.WeatherEyeAndroid.tv.ui.fragments

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.bumptech.glide.Glide
import com.rensavel.WeatherEyeAndroid.tv.DictionaryPreferences
import com.rensavel.WeatherEyeAndroid.tv.R
import com.rensavel.WeatherEyeAndroid.tv.models.weatherdata.AlertEvent
import com.rensavel.WeatherEyeAndroid.tv.utils.timeStampToDayMonthAndMonthDay

class AlertDetailsFragment : Fragment() {
    /**
     * The {locale} placeholder is swapped for the current locale when the logo URL is built.
     */
    private var LOGO_ALERTS = "device/twn_images/logo/{locale}/logo_alerts.png"
    /**
     * Line limit for the alert message. With 8 lines the text is cut to 5 and the show-more button
     * appears; with 7 lines the full text stays and the button is hidden.
     */
    private val ALERT_MESSAGE_MAX_LINES = 7

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_alert_details, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The !! throws if the arguments hold no alert event, for example when the fragment was
        // created without newInstance.
        val alertEvent = (arguments?.getParcelable(KEY_ALERT_EVENT) as AlertEvent?)!!

        requireView().findViewById<TextView>(R.id.alert_date_time).apply {
            // timestampGmt is asserted non-null, so an alert without a timestamp throws here.
            setText(timeStampToDayMonthAndMonthDay(alertEvent.timestampGmt!!))
        }
        requireView().findViewById<TextView>(R.id.alert_warning_details).apply {
            text = alertEvent.message
        }

        // replace is called with ignoreCase set to true, so the placeholder matches whatever its
        // letter case.
        Glide.with(this)
            .load("https://assets.example/${
                LOGO_ALERTS.replace(
                    "{locale}",
                    DictionaryPreferences.getCurrentLocale(),
                    true
                )
            }")
            .into(requireView().findViewById<ImageView>(R.id.alert_environment_label_logo))

        // The dialog shows the whole message with no line limit, so text cut from the TextView
        // below can still be read.
        requireView().findViewById<Button>(R.id.show_more_button).apply {
            setOnClickListener {
                alertEvent.let { event ->
                    val alertDialog = AlertDialog.Builder(this@AlertDetailsFragment.context)
                        .setTitle(event.displayName)
                        .setMessage(event.message)
                        .setNeutralButton(DictionaryPreferences.getOkButton(), DialogInterface.OnClickListener { dialogInterface, i ->
                            dialogInterface?.dismiss()
                        }).create()
                    alertDialog.show()
                }
            }
        }
        requireView().findViewById<Button>(R.id.show_more_button).apply {
            // Pointing focus-up at the button itself keeps D-pad up presses on the button instead
            // of moving focus elsewhere.
            nextFocusUpId = R.id.show_more_button
        }
        // post defers this check until the view has been laid out; before that, lineCount is still
        // 0.
        requireView().findViewById<TextView>(R.id.alert_warning_details).post {
            requireView().findViewById<TextView>(R.id.alert_warning_details)?.apply {
                val numberOfLines = lineCount
                if (numberOfLines > ALERT_MESSAGE_MAX_LINES) {
                    requireView().findViewById<TextView>(R.id.alert_warning_details).apply {
                        maxLines = 5
                    }
                }
                requireView().findViewById<Button>(R.id.show_more_button).visibility =
                    if (numberOfLines > ALERT_MESSAGE_MAX_LINES) View.VISIBLE else View.GONE
            }
        }
    }

    companion object {
        private const val KEY_ALERT_EVENT = "alertEvent"

        /**
         * Fragment arguments are kept by the framework when the fragment is recreated, so the
         * alert survives and can be read again in onViewCreated.
         */
        fun newInstance(alertEvent: AlertEvent): AlertDetailsFragment {
            val fragment = AlertDetailsFragment()
            val args = Bundle().apply {
                putParcelable(KEY_ALERT_EVENT, alertEvent)
            }
            fragment.arguments = args
            return fragment
        }
    }
}
