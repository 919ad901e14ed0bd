/*
 * Adds no behaviour of its own to BrowseFrameLayout. The three constructors only forward to it, so
 * the view can be created from code, from XML, or from XML with a style attribute.
 */
package com.rensavel.WeatherEyeAndroid.tv.app.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.leanback.widget.BrowseFrameLayout;

/**
 * Root of the main screen. It lets the activity route focus between the headers, the rows and the
 * weather panel through BrowseFrameLayout's OnFocusSearchListener and OnChildFocusListener.
 */
public class MainFrameLayout extends BrowseFrameLayout {

    public MainFrameLayout(Context context) {
        super(context);
    }

    public MainFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MainFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
