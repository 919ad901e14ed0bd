/*
 * Exception passed to ServiceCallback.onError, carrying a message, a cause, or both.
 */
package com.rensavel.WeatherEyeAndroid.core.service;

import java.net.UnknownHostException;

public class ServiceError extends Exception {
    public ServiceError(String message) {
        super(message);
    }
    public ServiceError(String message, Throwable cause) {
        super(message, cause);
    }
    public ServiceError(Throwable cause) {
        super(cause);
    }
    /**
     * Returns true only when the direct cause is an UnknownHostException, for example a host name
     * that cannot be resolved. Causes nested deeper, and other network exceptions, give false.
     */
    public boolean isConnectionError() {
        boolean isConnectionError = false;

        Throwable t = this.getCause();
        if(t != null) {
            if ((t instanceof UnknownHostException)) {
                isConnectionError = true;
            }
        }

        return isConnectionError;
    }

}
