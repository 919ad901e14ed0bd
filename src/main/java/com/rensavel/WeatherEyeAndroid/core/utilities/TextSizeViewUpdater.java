package com.rensavel.WeatherEyeAndroid.core.utilities;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * This class allows for text size to be increased or decreased within a viewgroup
 */
public class TextSizeViewUpdater {
    /**
     * Context of application
     */
    protected final Context context;

    /**
     * Float representing the DisplayMetric scaled density
     */
    protected final float scale;

    /**
     * Int representing the unit of measurement
     */
    protected final int unit;
    /**
     * Float representing the smallest size text can be
     */
    protected final float minSize;
    /**
     * Float representing the biggest size text can be
     */
    protected final float maxSize;
    /**
     * Float representing the amount the text size will increase or decrease
     */
    protected final float sizeIncrement;
    /**
     * Enum representing the size unit
     */
    protected final SizeUnit sizeUnit;

    /**
     * Enum for the measurement unit of the size increment
     */
    public enum SizeUnit {
        Pixel,
        ScaledPixel
    }

    /**
     * Constructor that takes the context, min, max and increment text size with a default unit of scaled pixel
     * @param theContext Context of application
     * @param theMinSize the smallest size
     * @param theMaxSize the biggest size
     * @param theSizeIncrement the increment
     */
    public TextSizeViewUpdater(Context theContext, float theMinSize, float theMaxSize, float theSizeIncrement) {
        this(theContext, theMinSize, theMaxSize, theSizeIncrement, SizeUnit.ScaledPixel);
    }

    /**
     * Constructor that takes the context min, max, and increment text size with a specified unit of measurement
     * @param theContext Context of application
     * @param theMinSize the smallest size
     * @param theMaxSize the biggest size
     * @param theSizeIncrement the increment
     * @param theSizeUnit the unit of measurement
     */
    public TextSizeViewUpdater(Context theContext, float theMinSize, float theMaxSize, float theSizeIncrement, SizeUnit theSizeUnit) {
        context = theContext;
        minSize = theMinSize;
        maxSize = theMaxSize;
        sizeIncrement = theSizeIncrement;
        sizeUnit = theSizeUnit;

        // The scaled density is stored once here and used to convert pixel sizes back to scaled units.
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        scale = metrics.scaledDensity;

        if (theSizeUnit == SizeUnit.Pixel) {
            unit = TypedValue.COMPLEX_UNIT_PX;
        } else {
            unit = TypedValue.COMPLEX_UNIT_SP;
        }
    }

    /**
     * Increase the text size of the views within a view group, if doing so does not increase text size outside of maximum limits
     * @param theViewGroup the viewgroup
     * @return size of the views within the viewgroup after increasing
     */
    public float increment(ViewGroup theViewGroup) {
        // Only direct TextView children count toward the limit, and a group with none gives 0.
        // Nested groups are then checked one by one against maxSize.
        float newSize = getBiggestTextSize(theViewGroup);

        if ((newSize + sizeIncrement) > maxSize) {
            return newSize;
        }

        for (int i = 0; i < theViewGroup.getChildCount(); i++) {

            View currentView = theViewGroup.getChildAt(i);

            increment(currentView);
        }

        // This is the expected new size and assumes every child moved. A child that could not grow
        // keeps its old size.
        return newSize + sizeIncrement;
    }

    /**
     * Increase the text size of a view, if doing so does not increase text size outside of maximum limits
     * @param theView the view
     * @return size of the view after increase
     */
    public float increment(View theView) {
        float newSize = 0;

        if (theView instanceof TextView) {
            TextView textView = (TextView) theView;

            float theSize = getTextSize(textView);

            // Each TextView is checked on its own, so views already near the limit stay put while
            // the others grow.
            if ((theSize + sizeIncrement) <= maxSize) {
                setTextSize(textView, theSize + sizeIncrement);
            }

            newSize = getTextSize(textView);

        } else if (theView instanceof ViewGroup) {
            newSize = increment((ViewGroup) theView);

        }

        return newSize;
    }

    /**
     * Decrease the text size of the views within a view group, if doing so does not decrease text size outside of minimum limits
     * @param theViewGroup the viewgroup
     * @return size of the views within the viewgroup after decreasing
     */
    public float decrement(ViewGroup theViewGroup) {
        float newSize = getSmallestTextSize(theViewGroup);

        // With no direct TextView children the smallest size is 0, so the limit is left to the
        // nested groups and views, as in increment.
        if (newSize > 0 && (newSize - sizeIncrement) < minSize) {
            return newSize;
        }

        for (int i = 0; i < theViewGroup.getChildCount(); i++) {

            View currentView = theViewGroup.getChildAt(i);

            decrement(currentView);
        }

        return newSize - sizeIncrement;
    }

    /**
     * Decrease the text size of a view, if doing so does not decrease text size outside of minimum limits
     * @param theView the view
     * @return size of the view after decrease
     */
    public float decrement(View theView) {
        float newSize = 0;

        if (theView instanceof TextView) {
            TextView textView = (TextView) theView;

            float theSize = getTextSize(textView);

            if ((theSize - sizeIncrement) >= minSize) {
                setTextSize(textView, theSize - sizeIncrement);
            }

            newSize = getTextSize(textView);

        } else if (theView instanceof ViewGroup) {
            newSize = decrement((ViewGroup) theView);

        }

        return newSize;
    }


    private float getBiggestTextSize(ViewGroup theViewGroup) {
        float biggestSize = 0;

        for (int i = 0; i < theViewGroup.getChildCount(); i++) {

            View currentView = theViewGroup.getChildAt(i);

            if (currentView instanceof TextView) {
                TextView textView = (TextView) currentView;

                if (getTextSize(textView) > biggestSize) {
                    biggestSize = getTextSize(textView);
                }
            }
        }

        return biggestSize;
    }

    private float getSmallestTextSize(ViewGroup theViewGroup) {
        List<Float> list = new ArrayList<Float>();

        for (int i = 0; i < theViewGroup.getChildCount(); i++) {

            View currentView = theViewGroup.getChildAt(i);

            if (currentView instanceof TextView) {
                TextView textView = (TextView) currentView;

                list.add(getTextSize(textView));
            }
        }

        if (list.isEmpty()) {
            return 0;
        }

        // Taken from a list because, unlike the biggest size search, starting from 0 would always
        // win.
        return Collections.min(list);
    }

    private float getTextSize(TextView aTextView) {
        // getTextSize returns pixels; divide by scaled density for scaled units
        if (sizeUnit == SizeUnit.ScaledPixel) {
            // Example: 42 px at scaled density 2.0 reads as 21 sp, which matches the unit passed to
            // setTextSize.
            return aTextView.getTextSize() / scale;
        }

        return aTextView.getTextSize();
    }

    private void setTextSize(TextView aTextView, float theSize) {
        aTextView.setTextSize(unit, theSize);
    }
}
