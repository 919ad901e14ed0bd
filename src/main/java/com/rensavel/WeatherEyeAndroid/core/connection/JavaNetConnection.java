/*
 * Performs one request with HttpURLConnection's default method, applying timeouts from the options
 * or the defaults. Every outcome becomes a status code and an optional body. Failures are encoded
 * as codes that ConnectionResultType understands: a malformed URL becomes 404, a timeout becomes
 * 408, and other errors keep a real non-200 status or become -1.
 */
package com.rensavel.WeatherEyeAndroid.core.connection;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;

public class JavaNetConnection implements IConnection
{
    /*
    Execute Web request
     */
    public ConnectionResultInfo execute(String url, Context context, ConnectionOptions options) {

        HttpURLConnection con = null;
        // Stays 0 until the server answers; the general catch uses this to tell "no status yet"
        // from a real one.
        int responseCode = 0;
        byte[] data = null;

        try {
            URL connURL = new URL(url);
            con = (HttpURLConnection) connURL.openConnection();
            con.setConnectTimeout(options != null ? options.getConnectionTimeout() : ConnectionOptions.DEFAULT_CONNECTIONTIMEOUT);
            con.setReadTimeout(options != null ? options.getSocketTimeout() : ConnectionOptions.DEFAULT_SOCKETTIMEOUT);

            // An error status makes getInputStream throw; the general handler keeps that status,
            // but a body that fails to arrive after a 200 is an error.
            responseCode = con.getResponseCode();

            InputStream in = new BufferedInputStream(con.getInputStream());
            data = ConnectionUtils.ByteArrayFromInputStream(in);
            con.disconnect();
        } catch (MalformedURLException mue) {
            // Reported as NotFound, so a bad URL string is treated like a missing page.
            responseCode = 404;
            if (con!=null) {
                con.disconnect();
            }
        }
        catch (SocketTimeoutException ste) {
            // A connect or read timeout lands here and maps to Timeout; ConnectionManager then
            // retries.
            responseCode = 408;
            if (con!=null) {
                con.disconnect();
            }
        }
        catch (Exception ex) {
            // For example, a 500 keeps 500 (Error) and a 404 keeps 404 (NotFound). A 200 whose
            // body read fails, or a failure before any status arrives, becomes -1 (Error).
            responseCode = responseCode > 0 && responseCode != HttpURLConnection.HTTP_OK ? responseCode : -1;
            if (con!=null) {
                con.disconnect();
            }
        }

        return new ConnectionResultInfo(data, responseCode);
    }
}
