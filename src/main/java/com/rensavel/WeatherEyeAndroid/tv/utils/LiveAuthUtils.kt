/*
 * Holds helpers with no shared state: a one-button dialog, reading a key from the raw config
 * properties resource, flattening Gson arrays of objects, reading a device serial through system
 * properties, and decrypting a hex-encoded AES-GCM blob whose key comes from a password.
 */
package com.rensavel.WeatherEyeAndroid.tv.utils

import android.app.AlertDialog
import android.content.Context
import android.content.res.Resources

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.rensavel.WeatherEyeAndroid.tv.R

import java.io.IOException
import java.io.InputStream
import java.util.HashMap
import java.util.Properties

import javax.crypto.Cipher
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.PBEKeySpec
import javax.crypto.spec.SecretKeySpec

val CARRIER_DATA_DECRYPT_PASSWORD_KEY_PREFIX = "carrierDataDecryptPasswordAppVersion"

/**
 * The dialog can also be dismissed with back or by touching outside it, because it is cancelable.
 */
fun showDialogWithCloseButton(context: Context, dialogText: String) {
    val builder: AlertDialog.Builder = AlertDialog.Builder(context)
    builder.setMessage(dialogText)
    builder.setCancelable(true)
    builder.setPositiveButton("CLOSE") { dialog, which ->
        dialog.dismiss()
    }
    val alertDialog = builder.create()
    alertDialog.show()
}

/**
 * The config resource is opened and parsed again on every call. The result is null when the
 * resource is missing, the read fails or the key is absent.
 */
fun getConfigValue(context: Context, name: String?): String? {
    val resources: Resources = context.resources
    try {
        val rawResource: InputStream = resources.openRawResource(R.raw.config)
        val properties = Properties()
        properties.load(rawResource)
        return properties.getProperty(name)
    } catch (e: Resources.NotFoundException) {
        return null
    } catch (e: IOException) {
        return null
    }
}

/**
 * Merges every object in the array into one map, and a later duplicate key overwrites an earlier
 * one. For example, [{"a":"1"},{"a":"2","b":"3"}] becomes {a=2, b=3}. Any element that is not an
 * object, or any value that is not a primitive, throws.
 */
fun convertJsonArrayToHashMap(jsonArray: JsonArray): HashMap<String, String> {
    val map: HashMap<String, String> = HashMap()
    for (i in 0 until jsonArray.size()) {
        val jsonObject = jsonArray[i].asJsonObject
        for (key in jsonObject.keySet()) {
            map[key] = jsonArray[i].asJsonObject[key].asString
        }
    }
    return map
}

/**
 * Uses the same merge as convertJsonArrayToHashMap, but builds a JsonObject whose values are all
 * strings.
 */
fun convertJsonArrayToJsonObj(jsonArray: JsonArray): JsonObject {
    val newJSONObj = JsonObject()
    for (i in 0 until jsonArray.size()) {
        val jsonObject = jsonArray[i].asJsonObject
        for (key in jsonObject.keySet()) {
            newJSONObj.addProperty(key, jsonArray[i].asJsonObject[key].asString)
        }
    }
    return newJSONObj
}

fun getDeviceSerialNumber(): String {
    //Read serial number, if SN not read try to read SKU
    val serialNo = getSerialNumber("persist.sys.hwblk.sn")
    // When both properties are empty or unreadable, the SERIAL_NO_NOT_RETRIEVED marker itself is
    // returned.
    return if (serialNo == "SERIAL_NO_NOT_RETRIEVED") getSerialNumber("ro.product.hsnt") else serialNo
}

/**
 * Calls the static SystemProperties.get(key, default) through reflection. An empty value or any
 * exception leaves the marker in place.
 */
fun getSerialNumber(path: String): String {
    var serialNo = "SERIAL_NO_NOT_RETRIEVED"

    try {
        val c = Class.forName("android.os.SystemProperties")

        val get = c.getMethod("get", String::class.java, String::class.java)
        val value = get.invoke(c, path, "") as String
        if (value != "")
            serialNo = value

    } catch (e: java.lang.Exception) {
    }

    //If the property could not be read return "SERIAL_NO_NOT_RETRIEVED"
    return serialNo
}

fun decrypt(encData: String, password: String): String {

    // Each pair of hex characters becomes one byte, so 200 characters give 100 bytes.
    val encDataArray = ByteArray(encData.length / 2) { encData.substring(it * 2, (it * 2) + 2).toInt(16).toByte() }

    // The layout is a 64-byte salt, a 16-byte IV and a 16-byte tag, followed by the ciphertext.
    // Input shorter than 96 bytes makes copyOfRange throw, and 100 bytes leave a 4-byte payload.
    val salt = encDataArray.copyOfRange(0, 64)
    val iv = encDataArray.copyOfRange(64, 80)
    val tag = encDataArray.copyOfRange(80, 96)
    val encPayload = encDataArray.copyOfRange(96, encDataArray.size)

    // PBKDF2 runs 100000 iterations and produces a 256-bit AES key.
    val pbeKeySpec = PBEKeySpec(password.toCharArray(), salt, 100000, 256)
    val pbeSecretKeyFactory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA512")
    val key = pbeSecretKeyFactory.generateSecret(pbeKeySpec)

    val secretKeySpec = SecretKeySpec(key.encoded, "AES")

    val cipher = Cipher.getInstance("AES/GCM/NoPadding")
    val gCMParameterSpec = GCMParameterSpec(128, iv)
    cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, gCMParameterSpec)
    // GCM expects the tag right after the ciphertext, so it is fed to doFinal last. A tag mismatch
    // or wrong password makes doFinal throw instead of returning text.
    val cipherText = cipher.update(encPayload)
    val plainText = cipher.doFinal(tag)

    val decPayload = cipherText + plainText

    return decPayload.toString(Charsets.UTF_8)
}
