/*
 * Pairs the bytes and status code from one IConnection request, before ConnectionManager maps the
 * code to a result type.
 */
package com.rensavel.WeatherEyeAndroid.core.connection;

public class ConnectionResultInfo {

    byte[] data;
    int responseCode;

    public ConnectionResultInfo(byte[] data, int responseCode) {
        this.data = data;
        this.responseCode = responseCode;
    }

    public byte[] getData() {
        return data;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
