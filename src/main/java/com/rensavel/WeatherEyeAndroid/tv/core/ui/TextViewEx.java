/*
 * A TextView that takes its typeface from CustomFontUtil. The font is chosen in layout XML by
 * either an enum attribute or a string attribute, or set later from code through the public
 * setCustomFont.
 */
package com.rensavel.WeatherEyeAndroid.tv.core.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.rensavel.WeatherEyeAndroid.core.manager.LogManager;
import com.rensavel.WeatherEyeAndroid.tv.R;
import com.rensavel.WeatherEyeAndroid.tv.core.util.CustomFontUtil;

public class TextViewEx extends TextView {

    private static final String LOG_TAG = "TextViewEx";

    /**
     * Created from code, so there are no attributes to read and the default typeface stays until
     * setCustomFont is called.
     */
    public TextViewEx(Context context) {
        super(context);
    }

    public TextViewEx (Context context, AttributeSet attrs) {
        super(context, attrs);
        setCustomFont(context, attrs);
    }

    public TextViewEx(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setCustomFont(context, attrs);
    }

    private void setCustomFont(Context context, AttributeSet attrs) {
        // In the layout editor the font assets are not loaded, so the attribute lookup is skipped.
        if(isInEditMode()) return;
        // Build up a TypedArray of the attributes we care about
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TextViewEx);
        // Try to set Typeface using customFont attribute, checking first for an enum value
        // and then to a string value
        if (typedArray.hasValue(R.styleable.TextViewEx_customFont)) {
            // The enum attribute wins when both are set. Its default is used only if the value
            // can't be read, and fromInt turns any out-of-range number into DINOT_Medium.
            setCustomFont(context, CustomFontUtil.CustomFont.fromInt(typedArray.getInt(R.styleable.TextViewEx_customFont, CustomFontUtil.CustomFont.DINOT_Medium.ordinal())));
        }
        else if (typedArray.hasValue(R.styleable.TextViewEx_customFontStr)) {
            // fromString maps an unknown or empty name to DINOT_Medium rather than failing.
            setCustomFont(context, CustomFontUtil.CustomFont.fromString(typedArray.getString(R.styleable.TextViewEx_customFontStr)));
        }
        typedArray.recycle();
    }

    /**
     * Returns false and leaves the typeface unchanged in edit mode, or when CustomFontUtil gives
     * no typeface, as for a null context or font. Only that second case is logged.
     */
    public boolean setCustomFont(Context context, CustomFontUtil.CustomFont customFont) {
        boolean result = false;
        if(isInEditMode()) return result;
        Typeface typeface = CustomFontUtil.getCustomFont(context, customFont);
        if(typeface != null) {
            setTypeface(typeface);
            result = true;
        } else {
            LogManager.getInstance().logError(LOG_TAG, "unable to set typeface using CustomFont enum " +
                    (customFont != null ? customFont.toString() : "sent as null value"));
        }
        return result;
    }

}
