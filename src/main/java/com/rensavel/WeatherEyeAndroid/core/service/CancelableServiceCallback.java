/*
 * Wraps a service callback so that results and errors reach the subclass's doOnResponse and
 * doOnError only while the shared cancelable is not cancelled. After cancellation, both are
 * silently dropped.
 */
package com.rensavel.WeatherEyeAndroid.core.service;

public abstract class CancelableServiceCallback<T> implements ServiceCallback<T> {
	protected ICancelable cancelable;
	
	public CancelableServiceCallback(ICancelable cancelable) {
		this.cancelable = cancelable;
	}
	
	@Override
	public void onResponse(T response) {
		if (!cancelable.isCanceled()) {
			doOnResponse(response);
		}
	}
	
	@Override
	public void onError(ServiceError error) {
		if (!cancelable.isCanceled()) {
			doOnError(error);
		}
	}
	
	protected abstract void doOnResponse(T response);
	protected abstract void doOnError(ServiceError error);
}
