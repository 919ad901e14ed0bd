/*
 * Static helpers shared across the app: an expiry test on epoch timestamps and a write of bytes to
 * app-private storage. Neither method throws on bad input. saveFile reports problems through
 * LogManager and returns.
 */
package com.rensavel.WeatherEyeAndroid.core.utilities;

import android.content.Context;

import com.rensavel.WeatherEyeAndroid.core.manager.LogManager;

import java.io.FileOutputStream;
import java.io.IOException;

public class CoreUtils
{
    private static final String LOG_TAG = "CoreUtils";

    /**
     * The private constructor keeps this class a holder of static methods only.
     */
    private CoreUtils()
    {
    }

    /**
     * True when durationMs or more has passed since timestampMs, both in epoch milliseconds, so it
     * is time to refresh. A timestamp of 0 (never checked) is always expired, and so is a
     * timestamp in the future, so a clock set back cannot postpone the refresh forever.
     */
    public static boolean isExpired(long timestampMs, long durationMs)
    {
        long now = System.currentTimeMillis();
        // Example: with timestamp 1000 and duration 500, now 1400 gives 400 < 500, which is not
        // expired, and now 1500 is expired. The subtraction can't go negative, because a future
        // timestamp returns true before it runs.
        return timestampMs <= 0 || timestampMs > now || now - timestampMs >= durationMs;
    }

    /**
     * Replaces the app-private file fileName (Context.openFileOutput, private mode) with data, so
     * Context.openFileInput(fileName) reads it back. Failures are logged, not thrown; a failed
     * write may leave the file missing or partial.
     */
    public static void saveFile(Context context, byte[] data, String fileName)
    {
        // Null arguments are logged and skipped, so callers need no checks of their own.
        if (context == null || data == null || fileName == null)
        {
            LogManager.getInstance().logError(LOG_TAG, "saveFile: nothing to save");
            return;
        }

        FileOutputStream outputStream = null;
        try
        {
            // Private mode truncates any existing file, so the old content is gone even if the
            // write below fails.
            outputStream = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            outputStream.write(data);
            outputStream.flush();
        }
        catch (IOException ex)
        {
            LogManager.getInstance().logError(LOG_TAG, "Unable to save " + fileName + ": " + ex.getMessage());
        }
        finally
        {
            // Null when openFileOutput itself threw, so there is nothing to close.
            if (outputStream != null)
            {
                // A failed close is logged on its own, so it does not hide whether the write
                // succeeded.
                try
                {
                    outputStream.close();
                }
                catch (IOException ex)
                {
                    LogManager.getInstance().logError(LOG_TAG, "Unable to close " + fileName + ": " + ex.getMessage());
                }
            }
        }
    }
}
