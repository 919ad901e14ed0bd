/*
 * Declares the success and failure callbacks for a product request result.
 */
package com.rensavel.WeatherEyeAndroid.core.cnp;

import com.rensavel.WeatherEyeAndroid.core.cnp.model.ProductRequestResult;

public interface ICnpManagerCallback {

    void onProductRequestSuccess(ProductRequestResult result);

    void onProductRequestFailed();
}
