/*
 * Keeps one FAQ list per language in its own SharedPreferences file and reads it back as FaqsData
 * objects. init must run before any other call, because both paths open files through the stored
 * context. updateFaqs saves each language's JSON array as text, and getFaqsDataForLanguage parses
 * that text with Gson.
 */
package com.rensavel.WeatherEyeAndroid.tv

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.rensavel.WeatherEyeAndroid.tv.models.faqs.FaqsData
import org.json.JSONObject

object FaqsPreferences {

    private val FILE_NAME: String = FaqsPreferences::class.java.`package`!!.name
    private val FAQS_FILES_PREFIX = "$FILE_NAME.Faqs"

    private lateinit var context: Context

    private const val KEY_FAQS_DATA_LIST = "key_faqs_data_list"


    fun init(context: Context) {
        this.context = context
    }
    /**
     * Stores each language's FAQ list as JSON in that language's preferences file.
     */
    fun updateFaqs(faqsJson: JSONObject) {
        // Each top-level key names a language, so "fr-ca" is saved to the file ending
        // ".Faqs.fr-ca". A value that is not an array makes getJSONArray throw, leaving earlier
        // languages already saved.
        for (key in faqsJson.keys()) {
            val faqsData = getLanguageSharedPreference(key)
            val languageDictionaryJson = faqsJson.getJSONArray(key)
            faqsData.edit().putString(KEY_FAQS_DATA_LIST, languageDictionaryJson.toString()).apply()
        }
    }

    fun getFaqsDataForLanguage(languageCountry: String): ArrayList<FaqsData> {
        val faqsDataString = getLanguageSharedPreference(languageCountry).getString(KEY_FAQS_DATA_LIST, "")
        var faqsDataArray = Gson().fromJson<Array<FaqsData>>(faqsDataString, Array<FaqsData>::class.java)

        var faqsDataList: ArrayList<FaqsData> = ArrayList()

        // If Gson yields null, this block is skipped and an empty list is returned.
        faqsDataArray?.let { list ->
            for (item in list) {
                faqsDataList.add(item)
            }
        }

        return faqsDataList
    }

    private fun getLanguageSharedPreference(languageCountry: String): SharedPreferences {
        return context.getSharedPreferences(getLanguageSharedPreferenceFileName(languageCountry), Context.MODE_PRIVATE)
    }

    private fun getLanguageSharedPreferenceFileName(languageCountry: String): String {
        return "${FaqsPreferences.FAQS_FILES_PREFIX}.$languageCountry"
    }

}
