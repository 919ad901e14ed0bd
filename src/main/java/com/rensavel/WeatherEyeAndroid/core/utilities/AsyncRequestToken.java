package com.rensavel.WeatherEyeAndroid.core.utilities;

/**
 * Identifies one asynchronous request. ConnectionManager returns a new token from each
 * performConnectionAsync call and hands the same instance back to the callback, so a caller can
 * tell concurrent requests apart by comparing references.
 */
public class AsyncRequestToken
{
}
