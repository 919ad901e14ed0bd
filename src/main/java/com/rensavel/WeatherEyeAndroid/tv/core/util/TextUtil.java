/*
 * String helpers for shortening text with a trailing ellipsis and for collapsing single line
 * breaks.
 */
package com.rensavel.WeatherEyeAndroid.tv.core.util;

import android.text.TextUtils;

import com.rensavel.WeatherEyeAndroid.core.utilities.StringUtil;

public class TextUtil {

    private static final String ELLIPSIS = "...";

    /**
     * Trims, then cuts to maxChars minus 3 characters and appends "...", so for maxChars of at
     * least 3 the result never exceeds maxChars: "Hello world" with 8 gives "Hello...". Null or
     * empty input is returned unchanged.
     */
    public static String getEllipsizeEndText(String text, int maxChars) {
        String smallText = text;
        if(!StringUtil.isNullOrEmpty(text)) {
            smallText = text.trim();
            int textLength = smallText.length();
            if(textLength > maxChars) {
                smallText = TextUtils.substring(smallText, 0, (maxChars - ELLIPSIS.length()));
                smallText = smallText.trim();
                smallText = smallText + ELLIPSIS;
            }
        }
        return smallText;
    }


    public static String getStringWithoutLineBreaks(String text) {
        // Single line breaks become spaces, double line breaks are kept
        text = text.replaceAll("\n{2}", "_NEW_LINE_");
        // Pairs were swapped for a marker first, so this pass turns only lone newlines into
        // spaces: "a\nb\n\nc" becomes "a b\n\nc".
        text = text.replace('\n', ' ');
        text = text.replace("_NEW_LINE_", "\n\n");
        return text;
    }
}
