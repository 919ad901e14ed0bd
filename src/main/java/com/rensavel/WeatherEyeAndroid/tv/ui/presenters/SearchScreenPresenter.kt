/*
 * Passes voice search control to a VoiceRecognizer created in initializeVoiceSearch. That call
 * must come first: every other method uses the lateinit field and throws
 * UninitializedPropertyAccessException before it.
 */
package com.rensavel.WeatherEyeAndroid.tv.ui.presenters

import android.app.Activity

import com.rensavel.WeatherEyeAndroid.tv.ui.contracts.SearchScreenContract
import com.rensavel.WeatherEyeAndroid.tv.voice.VoiceRecognizer

class SearchScreenPresenter(val view: SearchScreenContract.View) : SearchScreenContract.Presenter {
    private lateinit var voiceRecognizer: VoiceRecognizer

    override fun initializeVoiceSearch(context: Activity) {
        voiceRecognizer = VoiceRecognizer.newInstance(context)
        voiceRecognizer.initVoiceRecognizer()
    }

    override fun startVoiceListening() {
        voiceRecognizer.startListening()
    }

    override fun stopVoiceListening() {
        voiceRecognizer.stopListening()
    }

    override fun destroyVoiceRecognizer() {
        voiceRecognizer.onDestroy()
    }
}
