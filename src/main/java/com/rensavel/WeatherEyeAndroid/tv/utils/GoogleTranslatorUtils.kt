/*
 * Translates text through the Google Cloud Translation client, whose options are built once from
 * service-account credentials in a raw resource. init must run before any translation, because
 * options is a lateinit set only there. The public methods log the request and hand the text to
 * one of two private helpers, which differ only in whether a source language is sent. Both helpers
 * turn the returned HTML-escaped text into plain text. On failure they return the input unchanged,
 * and when voice search is enabled they first post a TranslationEvent with the error message.
 */
package com.rensavel.WeatherEyeAndroid.tv.utils

import android.content.Context
import android.content.res.Resources
import androidx.core.text.HtmlCompat
import com.google.auth.oauth2.ServiceAccountCredentials
import com.google.cloud.translate.Translate
import com.google.cloud.translate.TranslateOptions
import com.rensavel.WeatherEyeAndroid.tv.LocalPreferences
import com.rensavel.WeatherEyeAndroid.tv.R
import com.rensavel.WeatherEyeAndroid.tv.events.TranslationEvent
import org.greenrobot.eventbus.EventBus
import timber.log.Timber
import java.io.InputStream

/*
 * GoogleTranslatorUtils - do translation using google translation API
 * */

object GoogleTranslatorUtils {

    /**
     * The context is kept only to reach resources during init.
     */
    private lateinit var mContext: Context

    private lateinit var options: TranslateOptions

    fun init(context: Context){

        mContext = context

        val resources = mContext.resources

        options = getTranslateOption(resources)
    }

    /**
     * When no translation is required the input comes back as is. A null input becomes the string
     * "null" through toString, here and in the other public methods.
     */
    fun voiceSearchTranslation(input: CharSequence?, sourceLanguage: String?, targetLanguage: String?):String = when {
            LocalPreferences.isTranslationRequired -> {
                Timber.d("Translating %s from %s to %s", input, sourceLanguage, targetLanguage)

                doTranslateWithSourceLanguage(input.toString(), sourceLanguage, targetLanguage)
            }
            else -> {
                input.toString()
            }
        }

    fun normalTranslationWithSourceLanguage(input: CharSequence?, sourceLanguage: String?, targetLanguage: String?):String{
        Timber.d("Translating %s from %s to %s", input, sourceLanguage, targetLanguage)
        return doTranslateWithSourceLanguage(input.toString(), sourceLanguage, targetLanguage)
    }

    fun normalTranslationWithoutSourceLanguage(input: CharSequence?, targetLanguage: String?):String{
        // The device language is only logged here. No source language is sent, so the service
        // works it out from the text.
        Timber.d("Translating %s from %s to %s", input, LocalPreferences.getCurrentDeviceLanguage(), targetLanguage)
        return doTranslateWithoutSourceLanguage(input.toString(),targetLanguage)
    }

    private fun getTranslateOption(resources: Resources): TranslateOptions{
        // If building with the credentials throws an Error, the options are built without explicit
        // credentials.
        val stream: InputStream = resources.openRawResource(R.raw.google_translate_api_key)
        return try {
            TranslateOptions.newBuilder()
                .setCredentials(ServiceAccountCredentials.fromStream(stream))
                .build()
        } catch (e: Error) {
            e.printStackTrace()
            Timber.d("Failed Translate Options due to %s", e.message)
            TranslateOptions.newBuilder()
                .build()
        }
    }

    private fun doTranslateWithSourceLanguage(input: String, sourceLang: String?, targetLang: String?): String {

        return try {
            // The Translate client is obtained from options on every call.
            val service = options.service

            val translation = service.translate(
                input,
                Translate.TranslateOption.sourceLanguage(sourceLang),
                Translate.TranslateOption.targetLanguage(targetLang)
            )

            // The service returns text with HTML entities such as &#39;, and fromHtml decodes them
            // into plain characters.
            val result = HtmlCompat.fromHtml(translation.translatedText, HtmlCompat.FROM_HTML_MODE_LEGACY).toString()

            Timber.d("Translated Result: %s", result)

            result

        }catch (e: Exception){
            // Network and service exceptions land here. The event is posted on the default
            // EventBus only while voice search is on, and the caller still gets the original input
            // back.
            e.printStackTrace()
            Timber.d("Failed Translation due to %s", e.message)

            if(LocalPreferences.getIsVoiceSearchEnabled()) {
                EventBus.getDefault().post(TranslationEvent(e.localizedMessage))
            }
            input
        } catch (ex: Throwable) {
            // Any other Throwable also falls back to the input, but without logging or an event.
            input
        }
    }

    private fun doTranslateWithoutSourceLanguage(input: String, targetLang: String?): String {

        return try {
            val service = options.service

            // Only the target language is passed, and the rest matches
            // doTranslateWithSourceLanguage, including its fallbacks.
            val translation = service.translate(
                input,
                Translate.TranslateOption.targetLanguage(targetLang)
            )

            val result = HtmlCompat.fromHtml(translation.translatedText, HtmlCompat.FROM_HTML_MODE_LEGACY).toString()

            Timber.d("Translated Result: %s", result)

            result

        }catch (e: Exception){
            e.printStackTrace()
            Timber.d("Failed Translation due to %s", e.message)

            if(LocalPreferences.getIsVoiceSearchEnabled()) {
                EventBus.getDefault().post(TranslationEvent(e.localizedMessage))
            }
            input
        } catch (ex: Throwable) {
            input
        }
    }

}
