/*
 * Removes every subscription linked to a notification token by sending a DELETE request to baseUrl
 * + "nt/" + token on the shared OkHttp client. Any 2xx status counts as success without reading
 * the body. A transport failure or any other status is reported as an error, and with a null
 * callback the result is ignored.
 */
package com.rensavel.WeatherEyeAndroid.core.cnp;

import android.content.Context;

import com.rensavel.WeatherEyeAndroid.core.data.DataFramework;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

public class ClearAccountSubscriptionsRequest {

    private Request request;

    public ClearAccountSubscriptionsRequest(String baseUrl, String notificationToken) {

        // The token is appended directly to the path, and the request is built once so execute can
        // send the same DELETE again.
        this.request = new Request.Builder()
                .url(baseUrl + "nt/" + notificationToken)
                .delete()
                .build();
    }

    public void execute(Context context, final IClearAccountSubscriptionResult callback) {
        OkHttpClient okHttpClient = DataFramework.getInstance(context).getOkHttpClient();
        okHttpClient.newCall(this.request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                if (callback != null) {
                    callback.onError();
                }
            }

            @Override
            public void onResponse(Response response) throws IOException {
                if (callback != null) {
                    // Success depends only on the status code; no response body is read or parsed.
                    if (response.isSuccessful()) {

                        callback.onSuccess();

                    } else {

                        callback.onError();
                    }
                }
            }
        });
    }

    public interface IClearAccountSubscriptionResult {
        void onSuccess();

        void onError();
    }
}
