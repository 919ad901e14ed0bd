/*
 * Declares the callback that receives the auth developer-mode JSON as a raw string; failures go
 * through RensavelRestListener.
 */
package com.rensavel.WeatherEyeAndroid.tv.utils

import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.security.spec.InvalidKeySpecException
import javax.crypto.BadPaddingException
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException

/**
 * Listener for the auth developer mode JSON.
 * [onAuthDeveloperMode] called with raw string json result.
 */
interface AuthDeveloperModeListener : RensavelRestListener {
    /**
     * Declared so Java callers must catch the crypto exceptions an implementation may raise while
     * handling the JSON.
     */
    @Throws(
        InvalidAlgorithmParameterException::class,
        InvalidKeyException::class,
        NoSuchAlgorithmException::class,
        InvalidKeySpecException::class,
        BadPaddingException::class,
        IllegalBlockSizeException::class,
        NoSuchPaddingException::class
    )
    /**
     * The argument is nullable, so implementations must handle a missing body before parsing.
     */
    fun onAuthDeveloperMode(authDevModeJson: String?)
}
