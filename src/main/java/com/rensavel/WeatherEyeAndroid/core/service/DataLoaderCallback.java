/*
 * Single-method callback signalling that a data load has finished.
 */
package com.rensavel.WeatherEyeAndroid.core.service;

public interface DataLoaderCallback {
    void onDataLoaded();
}
