/*
 * Renders views into bitmaps and blurs bitmaps. The convertViewToBitmap variants inflate or take a
 * view, lay it out at a fixed size and draw it on a canvas backed by a new ARGB_8888 bitmap. blur
 * runs RenderScript's intrinsic Gaussian blur over a bitmap and returns the result.
 */
package com.rensavel.WeatherEyeAndroid.tv.core.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class BitmapUtil {

    /**
     * ScriptIntrinsicBlur accepts radii above 0 and up to 25 pixels, so this value gives a very
     * light blur.
     */
    private static final float BLUR_RADIUS = 0.6f;

    /**
     * Inflates the layout with no parent and renders it at the given size in dp.
     */
    public static Bitmap convertViewToBitmap(Context context, int layout, int widthDp, int heightDp) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(layout, null);
        return convertViewToBitmap(view, widthDp, heightDp);
    }

    public static Bitmap convertViewToBitmapPx(View view, int widthPx, int heightPx) {
        view.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        Bitmap b = Bitmap.createBitmap(widthPx, heightPx, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        // Layout forces the view to exactly the bitmap's size, so the drawing fills the bitmap
        // from its top-left corner.
        view.layout(0, 0, widthPx, heightPx);
        view.draw(c);
        return b;
    }

    public static Bitmap convertViewToBitmap(View view, int widthDp, int heightDp) {
        view.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Sizes are turned into pixels with Utils.convertDpToPixel, both for the bitmap and for
        // the layout bounds below, so the two match.
        Bitmap b = Bitmap.createBitmap(Utils.convertDpToPixel(view.getContext(), widthDp), Utils.convertDpToPixel(view.getContext(), heightDp), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        view.layout(0, 0, Utils.convertDpToPixel(view.getContext(), widthDp), Utils.convertDpToPixel(view.getContext(), heightDp));
        view.draw(c);
        return b;
    }

    @SuppressLint("NewApi")
    public static Bitmap blur(Context context, Bitmap image) {
        int width = Math.round(image.getWidth());
        int height = Math.round(image.getHeight());

        Bitmap inputBitmap = Bitmap.createScaledBitmap(image, width, height, false);
        Bitmap outputBitmap = Bitmap.createBitmap(inputBitmap);

        final RenderScript rs = RenderScript.create(context);
        // U8_4 is four unsigned bytes per pixel, which matches the ARGB_8888 layout.
        final ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        final Allocation tmpIn = Allocation.createFromBitmap(rs, inputBitmap);
        final Allocation tmpOut = Allocation.createFromBitmap(rs, outputBitmap);
        theIntrinsic.setRadius(BLUR_RADIUS);
        theIntrinsic.setInput(tmpIn);
        // Blurs the whole input allocation into tmpOut. copyTo then moves the pixels back into
        // outputBitmap, which is what is returned.
        theIntrinsic.forEach(tmpOut);
        tmpOut.copyTo(outputBitmap);
        return outputBitmap;
    }
}
