/*
 * Builds the custom ad-targeting parameter string, URL-encodes it and delivers it through a
 * callback. The string starts with a fixed platform entry. Video pages add a product entry and the
 * current video's metadata, then any locally stored ad parameter, and finally every key from an
 * asynchronous weather-targeting request. The callback is called in both the success and error
 * branches, so callers always get a result, possibly without the weather keys. A separate helper
 * produces an MD5 hex digest used as a PPID.
 */
package com.rensavel.WeatherEyeAndroid.tv.utils

import com.rensavel.WeatherEyeAndroid.tv.LocalPreferences
import org.json.JSONObject
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

object AdsUtils {

    private const val CUSTOM_PARAM_DEVICE_NAME_KEY = "tvapp_platform"
    private const val CUSTOM_PARAM_DEVICE_NAME_VALUE_PREFIX = "AndroidTVApp-"
    private const val CUSTOM_PARAM_ANDROIDTVAPP = "AndroidTVApp"
    private const val CUSTOM_PARAM_PRODUCT_SECTION_KEY = "tvapp_product"
    private const val CUSTOM_PARAM_PRODUCT_SECTION_VIDEO = "video"
    private const val CUSTOM_PARAM_VIDEOID_KEY = "videoid"
    private const val CUSTOM_PARAM_VIDEO_TAGS_KEY = "videokw"
    private const val CUSTOM_PARAM_VIDEO_CATEGORY_KEY = "videocat"

    /**
     * Receives the finished, already URL-encoded string, with one call for each
     * getCustomParameters request.
     */
    interface CustomParametersListener {
        @Throws(UnsupportedEncodingException::class)
        fun onCustomParameters(encodedParams: String)
    }

    fun getCustomParameters(
        customParametersListener: CustomParametersListener,
        isVideosSection: Boolean
    ) {
        val stringBuilder = StringBuilder()
        // With a device name of "ABC" this yields "tvapp_platform=AndroidTVApp,AndroidTVApp-ABC".
        stringBuilder.append(
            java.lang.String.format(
                "%s=%s,%s%s",
                CUSTOM_PARAM_DEVICE_NAME_KEY,
                CUSTOM_PARAM_ANDROIDTVAPP,
                CUSTOM_PARAM_DEVICE_NAME_VALUE_PREFIX,
                StringUtils.getPhoneDeviceName()
            )
        )

        // Adds "&tvapp_product=video" and then the current video's id, tags and category.
        if (isVideosSection) {
            stringBuilder.append("&")
            stringBuilder.append(
                String.format(
                    "%s=%s",
                    CUSTOM_PARAM_PRODUCT_SECTION_KEY,
                    CUSTOM_PARAM_PRODUCT_SECTION_VIDEO
                )
            )
            addVideoMetaDataToCustomParams(stringBuilder)
        }

        //Locally available ad params
        LocalPreferences.getLocationWeatherData()?.adParam?.data?.let { stringBuilder.append(it) }

        //Add all params retrieved as a JSONObject from the weather targeting request
        NetworkUtils.getAdsWeatherTargetingJson(object : AdsWeatherTargetingListener {

            // Runs after the synchronous parts are already in the builder, so weather keys always
            // come last.
            override fun onAdsWeatherTargetingResponse(jsonObject: JSONObject) {

                val keys: MutableIterator<String> = jsonObject.keys()

                while (keys.hasNext()) {
                    val key = keys.next()
                    // Each key is appended as "&key=value", with the value converted to a string
                    // as it is.
                    stringBuilder.append("&$key=${jsonObject.get(key)}")
                }

                // The whole string is encoded in one pass, so its separators are encoded too:
                // "a=b&c=d" becomes "a%3Db%26c%3Dd".
                customParametersListener.onCustomParameters(
                    URLEncoder.encode(
                        stringBuilder.toString(),
                        "UTF-8"
                    )
                )
            }

            // On error the callback still receives the string built so far, minus the weather
            // keys.
            override fun onError(t: Throwable) {
                customParametersListener.onCustomParameters(
                    URLEncoder.encode(
                        stringBuilder.toString(),
                        "UTF-8"
                    )
                )
            }
        })
    }

    /**
     * The id and tags are added only when present. The category is always added because its call
     * has no null check.
     */
    private fun addVideoMetaDataToCustomParams(stringBuilder: StringBuilder) {
        LocalPreferences.getCurrentPlayVideoId()?.also {
            stringBuilder.append("&")
            stringBuilder.append(
                String.format(
                    "%s=%s",
                    CUSTOM_PARAM_VIDEOID_KEY,
                    it
                )
            )
        }

        LocalPreferences.getCurrentPlayVideoTags()?.also {
            stringBuilder.append("&")
            stringBuilder.append(
                String.format(
                    "%s=%s",
                    CUSTOM_PARAM_VIDEO_TAGS_KEY,
                    it
                )
            )
        }

        LocalPreferences.getCurrentPlayVideoCategoryName().also {
            stringBuilder.append("&")
            stringBuilder.append(
                String.format(
                    "%s=%s",
                    CUSTOM_PARAM_VIDEO_CATEGORY_KEY,
                    it
                )
            )
        }
    }

    //MD5 hex digest of the given user name
    fun generatePPID(username: String): String {
        // Stays empty if MD5 is unavailable, so the method then returns an empty string.
        val sb = StringBuilder()

        try {
            val md = MessageDigest.getInstance("MD5")
            // encodeToByteArray uses UTF-8, so the same name always gives the same digest.
            md.update(username.encodeToByteArray())
            val byteData = md.digest()
            for (b in byteData) {
                // Masking with 0xFF reads the byte as unsigned: -1 becomes "ff", and 10 becomes
                // "a", which the next line pads to "0a" so every byte is two characters.
                val hex = Integer.toHexString((b).toInt().and(0xFF))
                if (hex.length == 1) sb.append('0')
                sb.append(hex)
            }
        } catch (e: NoSuchAlgorithmException) {
        }

        return sb.toString()
    }
}
