package com.rensavel.WeatherEyeAndroid.core.service;

/**
 * Service callback that should be called once a server request completes
 * @param <T>
 */
public interface ServiceCallback<T> {
    /**
     * Function called by the service once the server response has been processed
     * @param response
     */
    public void onResponse(T response);

    /**
     * Function called by the service when an error occurs
     * @param error
     */
    public void onError(ServiceError error);

}
