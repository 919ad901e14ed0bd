/*
 * Declares the callback that receives a parsed ASN response; failures go through the shared
 * RensavelRestListener contract.
 */
package com.rensavel.WeatherEyeAndroid.tv.utils

import com.rensavel.WeatherEyeAndroid.tv.models.authlive.AsnResponse
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.security.spec.InvalidKeySpecException
import javax.crypto.BadPaddingException
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException

/**
 * Listener for [com.rensavel.WeatherEyeAndroid.tv.models.authlive.AsnResponse]
 */
interface AsnDataListener : RensavelRestListener {
    /**
     * These checked crypto exceptions are declared so Java callers of onAsnData must handle them,
     * since implementations may decrypt or verify inside the callback.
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
     * Called with the parsed ASN response; errors arrive through RensavelRestListener.
     */
    fun onAsnData(asnData: AsnResponse)
}
