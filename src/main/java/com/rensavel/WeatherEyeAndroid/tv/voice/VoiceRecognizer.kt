/*
 * Wraps Android's SpeechRecognizer for a single Activity and reports outcomes on the default
 * EventBus rather than returning them to the caller. initVoiceRecognizer must run first. It may
 * ask for microphone permission, creates the recognizer, attaches the listener and builds the
 * free-form recognition intent that each startListening call reuses. The listener posts a
 * SpeechEvent when the recognizer is ready or fails, and a VoiceTextReceived carrying the top
 * transcript, cancelling the session after an error or a result. onDestroy releases the
 * recognizer.
 */
package com.rensavel.WeatherEyeAndroid.tv.voice

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.speech.RecognitionListener
import android.speech.RecognizerIntent
import android.speech.SpeechRecognizer
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.rensavel.WeatherEyeAndroid.tv.events.SpeechEvent
import com.rensavel.WeatherEyeAndroid.tv.events.SpeechEventType
import com.rensavel.WeatherEyeAndroid.tv.events.VoiceTextReceived

import java.util.Locale

import org.greenrobot.eventbus.EventBus

class VoiceRecognizer(private val mContext: Activity) {

    /**
     * The grant result arrives in the Activity's onRequestPermissionsResult under this code, not
     * in this class.
     */
    private val recordAudioRequestCode = 1

    /**
     * Both lateinit fields are set only by initVoiceRecognizer, so calling startListening,
     * stopListening or onDestroy before it throws UninitializedPropertyAccessException.
     */
    private lateinit var mSpeechRecognizer: SpeechRecognizer
    private lateinit var mSpeechRecognizerIntent: Intent

    fun initVoiceRecognizer() {
        if (ContextCompat.checkSelfPermission(
                mContext,
                Manifest.permission.RECORD_AUDIO
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            // The permission request is asynchronous and setup continues at once, so a first
            // listen before the user answers can end in onError with the permissions message.
            checkPermission()
        }

        mSpeechRecognizer = SpeechRecognizer.createSpeechRecognizer(mContext)
        setSpeechRecognitionListener()
        mSpeechRecognizerIntent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
        mSpeechRecognizerIntent.putExtra(
            RecognizerIntent.EXTRA_LANGUAGE_MODEL,
            RecognizerIntent.LANGUAGE_MODEL_FREE_FORM
        )
        // The recognition language is taken from the device's default locale when this method
        // runs, not on each listen.
        mSpeechRecognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault())
    }

    fun startListening() {
        mSpeechRecognizer.startListening(mSpeechRecognizerIntent)
    }

    fun stopListening() {
        // cancel drops the current session without delivering any further results to the listener.
        mSpeechRecognizer.cancel()
    }

    fun onDestroy() {
        mSpeechRecognizer.destroy()
    }

    private fun setSpeechRecognitionListener() {
        mSpeechRecognizer.setRecognitionListener(object : RecognitionListener {
            override fun onReadyForSpeech(bundle: Bundle) {
                EventBus.getDefault().post(SpeechEvent(SpeechEventType.READY_FOR_SPEECH))
            }

            override fun onBeginningOfSpeech() {

            }

            override fun onRmsChanged(v: Float) {

            }

            override fun onBufferReceived(bytes: ByteArray) {

            }

            override fun onEndOfSpeech() {}

            override fun onError(errorCode: Int) {
                displayErrorMessage(errorCode)
                // Cancelling here leaves the recognizer idle so the next startListening starts a
                // fresh session. Subscribers get the ERROR event after the toast is shown.
                stopListening()

                EventBus.getDefault().post(SpeechEvent(SpeechEventType.ERROR))
            }

            override fun onResults(bundle: Bundle) {
                val results =
                    bundle.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION)

                // The candidate list is ordered by decreasing confidence, so element 0 is the best
                // guess and the only one forwarded.
                EventBus.getDefault().post(VoiceTextReceived(results!![0]))
                stopListening()
            }

            override fun onPartialResults(bundle: Bundle) {

            }

            override fun onEvent(i: Int, bundle: Bundle) {

            }


        })
    }

    private fun checkPermission() {
        // Runtime permission requests exist only from API 23. Below that, the manifest declaration
        // alone grants recording.
        if (Build.VERSION.SDK_INT >= 23) {
            ActivityCompat.requestPermissions(
                mContext,
                arrayOf(Manifest.permission.RECORD_AUDIO),
                recordAudioRequestCode
            )
        }
    }

    private fun displayErrorMessage(errorCode: Int) {
        // Any code not matched below, such as a newer error constant, keeps this fallback message.
        var message = ERROR_MESSAGE_GENERAL

        when (errorCode) {
            SpeechRecognizer.ERROR_AUDIO -> message = ERROR_MESSAGE_AUDIO
            SpeechRecognizer.ERROR_CLIENT -> message = ERROR_MESSAGE_CLIENT
            SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS -> message = ERROR_MESSAGE_PERMISSION
            SpeechRecognizer.ERROR_NETWORK -> message = ERROR_MESSAGE_NETWORK
            SpeechRecognizer.ERROR_NETWORK_TIMEOUT -> message = ERROR_MESSAGE_NETWORK_TIMEOUT
            SpeechRecognizer.ERROR_NO_MATCH -> message = ERROR_MESSAGE_NOMATCH
            SpeechRecognizer.ERROR_RECOGNIZER_BUSY -> message = ERROR_MESSAGE_RECOGNIZER_BUSY
            SpeechRecognizer.ERROR_SERVER -> message = ERROR_MESSAGE_SERVER
            SpeechRecognizer.ERROR_SPEECH_TIMEOUT -> message = ERROR_MESSAGE_SPEECH_TIMEOUT
        }

        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show()
    }

    companion object {
        /**
         * Equivalent to calling the constructor. The Activity is held for toasts, permission
         * requests and recognizer creation.
         */
        fun newInstance(context: Activity): VoiceRecognizer {
            return VoiceRecognizer(context)
        }

        private const val ERROR_MESSAGE_GENERAL = "Please try again"
        private const val ERROR_MESSAGE_AUDIO = "Audio recording error"
        private const val ERROR_MESSAGE_CLIENT = "Client side error"
        private const val ERROR_MESSAGE_PERMISSION = "Insufficient permissions"
        private const val ERROR_MESSAGE_NETWORK = "Network connection error"
        private const val ERROR_MESSAGE_NETWORK_TIMEOUT = "Network timeout error"
        private const val ERROR_MESSAGE_NOMATCH = "No Match"
        private const val ERROR_MESSAGE_RECOGNIZER_BUSY = "Recognition service busy"
        private const val ERROR_MESSAGE_SERVER = "Error from server"
        private const val ERROR_MESSAGE_SPEECH_TIMEOUT = "No speech input"
    }
}
