/*
 * Supplies typefaces for a fixed set of DINOT font files in the app's assets. Each CustomFont
 * constant maps by its ordinal to a path in _customFontPaths. getCustomFont loads every font into
 * a static array on first use, then serves later calls from that array by the same ordinal.
 */
package com.rensavel.WeatherEyeAndroid.tv.core.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;

public class CustomFontUtil {
    /**
     * Private so the class is used only through its static members.
     */
    private CustomFontUtil() {
    }

    public enum CustomFont {
        DINOT,
        DINOT_Bold,
        DINOT_CondBold,
        DINOT_Medium,
        DINOT_CondMedium,
        DINOT_Light;

        private static final String DINOT_PATH = "fonts/DINOT.otf";
        private static final String DINOT_BOLD_PATH = "fonts/DINOT-Bold.otf";
        private static final String DINOT_CONDBOLD_PATH = "fonts/DINOT-CondBold.otf";
        private static final String DINOT_MEDIUM_PATH = "fonts/DINOT-Medium.otf";
        private static final String DINOT_COND_MEDIUM_PATH = "fonts/DINOT-CondMedium.otf";
        private static final String DINOT_LIGHT_PATH = "fonts/DINOT-Light.otf";

        /**
         * Indexed by ordinal, so entries must stay in the same order as the constants. A constant
         * added without a path would index past the end and throw ArrayIndexOutOfBoundsException.
         */
        private static String[] _customFontPaths = {
                DINOT_PATH,
                DINOT_BOLD_PATH,
                DINOT_CONDBOLD_PATH,
                DINOT_MEDIUM_PATH,
                DINOT_COND_MEDIUM_PATH,
                DINOT_LIGHT_PATH
        };


        public static int count() {
            return CustomFont.values().length;
        }

        /**
         * Out-of-range values fall back to DINOT_Medium: -1 and 6 both give DINOT_Medium, while 1
         * gives DINOT_Bold.
         */
        public static CustomFont fromInt(int ordinal) {
            if(ordinal < 0 || ordinal >= CustomFont.values().length)
                return DINOT_Medium;

            return CustomFont.values()[ordinal];
        }

        /**
         * Matches constant names ignoring case, so "dinot_light" gives DINOT_Light. Null, empty or
         * unknown text gives DINOT_Medium.
         */
        public static CustomFont fromString(String value) {
            if(value != null && value.length() > 0) {
                if(value.equalsIgnoreCase(DINOT.toString()))
                    return DINOT;
                else if(value.equalsIgnoreCase(DINOT_Bold.toString()))
                    return DINOT_Bold;
                else if(value.equalsIgnoreCase(DINOT_CondBold.toString()))
                    return DINOT_CondBold;
                else if(value.equalsIgnoreCase(DINOT_Medium.toString()))
                    return DINOT_Medium;
                else if(value.equalsIgnoreCase(DINOT_CondMedium.toString()))
                    return DINOT_CondMedium;
                else if(value.equalsIgnoreCase(DINOT_Light.toString()))
                    return DINOT_Light;
            }

            return DINOT_Medium;
        }

        protected String getCustomFontPath() {
            return _customFontPaths[this.ordinal()];
        }
    }

    /**
     * Holds one typeface per constant, indexed by ordinal. It stays null until the first
     * getCustomFont call with a non-null context and font.
     */
    private static Typeface[] _customFonts;

    /**
     * The length check also forces a reload if the array size no longer matches the number of
     * constants.
     */
    private static boolean customFontsLoaded() {
        return _customFonts != null && _customFonts.length == CustomFont.count();
    }

    /**
     * Loads all fonts in one pass, so the first request pays for every asset.
     */
    private static void createCustomFonts(Context context) {
        _customFonts = new Typeface[CustomFont.count()];

        AssetManager assetManager = context.getAssets();
        for(CustomFont customFont : CustomFont.values()) {
            _customFonts[customFont.ordinal()] = Typeface.createFromAsset(assetManager, customFont.getCustomFontPath());
        }
    }

    public static Typeface getCustomFont(Context context, CustomFont customFont) {
        Typeface customTypeface = null;

        // A null context or font returns null without loading anything.
        if(context != null && customFont != null) {
            if(!customFontsLoaded()) {
                createCustomFonts(context);
            }
            customTypeface = _customFonts[customFont.ordinal()];
        }

        return customTypeface;
    }
}
