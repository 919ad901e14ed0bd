/*
 * Callback with one method for each outcome of an asynchronous product-list load.
 */
package com.rensavel.WeatherEyeAndroid.core.cnp.model;

public interface ICnpProductListAsyncLoadCallback {

	public void onCnpProductListAsyncLoadFailure();
	public void onCnpProductListAsyncLoadSuccess();
}
