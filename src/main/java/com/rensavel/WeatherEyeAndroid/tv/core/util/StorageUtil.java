/*
 * Wraps two media store calls keyed on an image title: saving passes the title as both the title
 * and the description, and deleting removes every image row whose title matches, so several images
 * saved under one title all go at once.
 */
package com.rensavel.WeatherEyeAndroid.tv.core.util;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Stores suggestion card images in the media store under a title, so the search UI can load them
 * by URI, and deletes them again by that title.
 */
public class StorageUtil {

    private StorageUtil() {}

    public static void deleteImageFromMediaStore(ContentResolver contentResolver, String title) {
        contentResolver.delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                MediaStore.Images.Media.TITLE + "=?", new String[] { title });
    }

    /**
     * Returns the URI of the stored image, or null when it could not be stored.
     */
    public static Uri saveImageToMediaStore(Bitmap bitmap, ContentResolver contentResolver, String title) {
        String path = MediaStore.Images.Media.insertImage(contentResolver, bitmap, title, title);
        return path != null ? Uri.parse(path) : null;
    }
}
