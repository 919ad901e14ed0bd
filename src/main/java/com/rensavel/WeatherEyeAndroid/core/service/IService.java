/*
 * Base for services whose pending requests can be canceled by a callback id.
 */
package com.rensavel.WeatherEyeAndroid.core.service;

public interface IService {
	void cancelRequests(String callbackId);
}
