/*
 * Static helpers for the connection layer: one drains an input stream into a byte array, and the
 * other checks for an active network. ConnectionManager calls the check before any request, and
 * JavaNetConnection uses the reader on the response body.
 */
package com.rensavel.WeatherEyeAndroid.core.connection;

import android.net.ConnectivityManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ConnectionUtils {

    private ConnectionUtils() {
    }


    /**
     * Always closes the stream it is given; a read failure is thrown to the caller.
     */
    public static final byte[] ByteArrayFromInputStream(InputStream is) throws IOException {
        try {
            byte[] buf = null;
            // For an in-memory stream, available() gives the remaining length, so a single read
            // fills an exactly sized buffer.
            if (is instanceof ByteArrayInputStream) {
                int size = is.available();
                buf = new byte[size];
                is.read(buf, 0, size);
            }
            else {
                // Other streams are copied in 1024-byte chunks until read returns -1; a 3000-byte
                // body takes three reads of data and a fourth that returns -1.
                int size = 1024;
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                buf = new byte[size];
                int len = 0;
                while ((len = is.read(buf, 0, size)) != -1) {
                    bos.write(buf, 0, len);
                }
                buf = bos.toByteArray();
            }
            return buf;
        }
        finally {
            is.close();
        }
    }


    //--------------------------------------------------------------------------------------------
    // Public methods
    //--------------------------------------------------------------------------------------------
    public static final boolean isOnline(ConnectivityManager connectivityManager) {
        // Returns false when the manager is null, when there is no active network, or when it is
        // neither connected nor connecting; a network that is still connecting counts as online.
        return (   (    ( connectivityManager != null )
                     && ( connectivityManager.getActiveNetworkInfo() != null )
                   )
                && ( connectivityManager.getActiveNetworkInfo().isConnectedOrConnecting() )
               );
    }

}
