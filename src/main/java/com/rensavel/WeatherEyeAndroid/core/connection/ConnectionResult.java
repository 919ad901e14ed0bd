/*
 * Carries the outcome of a fetch: a result type mapped from the HTTP status and the raw response
 * bytes. Both are public fields set by ConnectionManager.
 */
package com.rensavel.WeatherEyeAndroid.core.connection;

public class ConnectionResult {

    public enum ConnectionResultType {
        ConnectionResultOk,
        ConnectionResultTimeout,
        ConnectionResultNotFound,
        ConnectionResultDisabled,
        ConnectionResultNotModified,
        ConnectionResultError;

        /**
         * Only 200, 304, 404 and 408 get their own types; anything else, such as 500 or the -1
         * that JavaNetConnection uses for failures, maps to Error.
         */
        public static ConnectionResultType getConnectionResultFromStatusCode(int code) {
            ConnectionResultType result = ConnectionResultError;

            switch (code) {
                case 200: result = ConnectionResultOk;
                    break;
                case 304: result = ConnectionResultNotModified;
                    break;
                case 404: result = ConnectionResultNotFound;
                    break;
                case 408: result = ConnectionResultTimeout;
                    break;
                default:
                    break;
            }

            return result;
        }

        /**
         * True only for Ok, so NotModified is not counted as valid.
         */
        public boolean isValidResult(){
            return this == ConnectionResultOk;
        }
    }


    public ConnectionResultType connectionResultType;
    /**
     * Body from the last attempt; it stays null when offline, on an empty URL, or after an
     * exception.
     */
    public byte[] data;
}
