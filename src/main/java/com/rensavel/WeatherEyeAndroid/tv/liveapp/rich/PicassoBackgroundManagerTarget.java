/*
 * Acts as a Picasso load target that sends the loaded image into a leanback BackgroundManager. On
 * a successful load it sets the bitmap, and on failure it sets the error drawable. Two targets
 * count as equal when they wrap equal managers.
 */
package com.rensavel.WeatherEyeAndroid.tv.liveapp.rich;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import androidx.leanback.app.BackgroundManager;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public class PicassoBackgroundManagerTarget implements Target {
    /**
     * Must not be null, because equals and hashCode both call methods on it.
     */
    BackgroundManager mBackgroundManager;

    public PicassoBackgroundManagerTarget(BackgroundManager backgroundManager) {
        mBackgroundManager = backgroundManager;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        mBackgroundManager.setBitmap(bitmap);
    }

    @Override
    public void onBitmapFailed(Drawable errorDrawable) {
        // Passes on whatever error drawable Picasso hands over, which may be null if none was set
        // on the request.
        mBackgroundManager.setDrawable(errorDrawable);
    }

    /**
     * The placeholder is ignored, so the background keeps its current content while the image
     * loads.
     */
    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {

    }

    /**
     * Targets of exactly this class are compared only by their managers, so two wrappers around
     * the same manager compare as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        PicassoBackgroundManagerTarget that = (PicassoBackgroundManagerTarget) o;

        return mBackgroundManager.equals(that.mBackgroundManager);

    }

    /**
     * Matches equals by using the manager's hash, so equal targets always get equal hash codes.
     */
    @Override
    public int hashCode() {
        return mBackgroundManager.hashCode();
    }
}
