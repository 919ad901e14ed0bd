/*
 * Provides string helpers: reading a stream, building an about-page URL from a localized
 * dictionary entry, pulling digit runs out of text, and forming country icon and device names.
 */
package com.rensavel.WeatherEyeAndroid.tv.utils

import android.content.Context
import android.os.Build
import android.webkit.URLUtil

import com.rensavel.WeatherEyeAndroid.tv.DictionaryPreferences

import java.io.IOException
import java.io.InputStream
import java.util.regex.Pattern

object StringUtils {

    private lateinit var context: Context
    private const val ICON_FILE_PREFIX = "ic_"

    fun init(context: Context) {
        this.context = context;
    }

    //Region inputStreamToString
    fun inputStreamToString(inputStream: InputStream): String? {
        return try {
            // The whole stream is read until its end. Bytes decode with the platform default charset.
            val bytes = inputStream.readBytes()
            String(bytes)
        } catch (e: IOException) {
            null
        }
    }
    //EndRegion

    //Region getAboutItemURL
    fun getAboutItemURL(content: String?): String? {
        var aboutItemURL: String? = DictionaryPreferences.getStringLocale(content ?: "")
        aboutItemURL =
            aboutItemURL!!.substring(aboutItemURL!!.lastIndexOf(" ") + 1)
        if (!aboutItemURL.startsWith("https://"))
            aboutItemURL = "https://$aboutItemURL"
        if (URLUtil.isValidUrl(aboutItemURL)) {
            return aboutItemURL
        }
        return null
    }
    //EndRegion


    fun getNumbersFromString(string: String): MutableList<String> {
        // Matches maximal runs of digits in order, so "a12b3" gives ["12", "3"] and text with no
        // digits gives an empty list.
        val m = Pattern.compile("\\d+").matcher(string)
        val result = mutableListOf<String>()
        while (m.find()) {
            result.add(m.group())
        }
        return result
    }

    fun getCountryIconName(countryCode: String?): String {
        var iconName = ""
        if (!countryCode.isNullOrEmpty()) {
            // For example, "US" becomes "ic_us". A null or empty code returns an empty name.
            iconName = ICON_FILE_PREFIX + countryCode.toLowerCase()
        }

        return iconName
    }

    fun getPhoneDeviceName(): String {
        return Build.MODEL.replace(" ", "_")
    }
}
