/*
 * Holds per-request timeouts and retry settings, read by ConnectionManager and JavaNetConnection.
 * Each field starts at its DEFAULT_ constant. Each setter ignores negative input and keeps the
 * previous value, so every value stays zero or above.
 */
package com.rensavel.WeatherEyeAndroid.core.connection;

public class ConnectionOptions {

    public static final int DEFAULT_SOCKETTIMEOUT = 10000; // in milliseconds
    public static final int DEFAULT_CONNECTIONTIMEOUT = 10000; // in milliseconds
    /**
     * Counts retries after the first try, so 3 means up to 4 requests.
     */
    public static final int DEFAULT_RETRYCOUNT = 3; // in count
    public static final int DEFAULT_RETRYDELAY = 100; // in milliseconds


    //--------------------------------------------------------------------------------------------
    // Member fields
    //--------------------------------------------------------------------------------------------
    protected int socketTimeout = DEFAULT_SOCKETTIMEOUT;
    protected int connectionTimeout = DEFAULT_CONNECTIONTIMEOUT;
    protected int retryCount = DEFAULT_RETRYCOUNT;
    protected int retryDelay = DEFAULT_RETRYDELAY;


    //--------------------------------------------------------------------------------------------
    // Public getters
    //--------------------------------------------------------------------------------------------
    public int getSocketTimeout() {
        return socketTimeout;
    }

    public int getConnectionTimeout() {
        return connectionTimeout;
    }

    public int getRetryCount() {  return retryCount; }

    public int getRetryDelay() {
        return retryDelay;
    }


    //--------------------------------------------------------------------------------------------
    // Public methods
    //--------------------------------------------------------------------------------------------
    public void setSocketTimeout(int milliseconds) {
        // Zero is accepted; HttpURLConnection treats a zero timeout as no limit.
        if (milliseconds>=0) {
            socketTimeout = milliseconds;
        }
    }

    public void setConnectionTimeout(int milliseconds) {
        if (milliseconds>=0) {
            connectionTimeout = milliseconds;
        }
    }

    public void setRetryCount(int count) {
        // Zero gives a single attempt with no retry.
        if (count>=0) {
            retryCount = count;
        }
    }

    public void setRetryDelay(int milliseconds) {
        // Zero retries immediately after an unsuccessful attempt.
        if (milliseconds>=0) {
            retryDelay = milliseconds;
        }
    }
}
