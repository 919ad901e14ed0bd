/*
 * A static helper that reads the running app's version name from the package manager.
 */
package com.rensavel.WeatherEyeAndroid.core.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Information about the installed application package.
 */
public class AppPackage
{
    /**
     * Private, so the class is used only through its static method.
     */
    private AppPackage()
    {
    }

    /**
     * The versionName of the running package, as filled into the {AppVersion} placeholders of the
     * data and search URLs. A package that cannot be found, which should never happen for the
     * running application, throws a RuntimeException, as GcmTokenManager does.
     */
    public static String getAppVersionName(Context context)
    {
        try
        {
            // Flags 0 asks for no extra package details, since only versionName is read.
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionName;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            // The checked exception becomes an unchecked one, so callers need no catch block.
            throw new RuntimeException("Could not get package name: " + e);
        }
    }
}
