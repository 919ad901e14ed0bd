/*
 * Success hands over the raw FAQs JSONObject; failures reach the inherited onError.
 */
package com.rensavel.WeatherEyeAndroid.tv.utils

import org.json.JSONObject

/**
 * Listener for the FAQs JSON.
 */
interface RensavelFaqsListener : RensavelRestListener {
    fun onFaqs(faqs: JSONObject)
}
