/*
 * Asks the PackageManager whether this app's own package holds the named permission, returning
 * true only when it is granted.
 */
package com.rensavel.WeatherEyeAndroid.tv.core.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class PermissionUtil {
    public static boolean hasPermission(String permission, Context context) {
        return context.getPackageManager().checkPermission(
                permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
    }
}
