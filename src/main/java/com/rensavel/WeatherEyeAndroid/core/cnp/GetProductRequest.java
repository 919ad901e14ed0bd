/*
 * Fetches the product list from a server with an HTTP GET and hands the parsed
 * ProductRequestResult to a callback supplied by the caller. The constructor builds the request
 * once. Each execute call queues a new asynchronous call on the OkHttp client shared through
 * DataFramework, and the callback runs on an OkHttp worker thread, not the main thread. A network
 * error, a non-2xx status and a parse error all end in the same failed callback.
 */
package com.rensavel.WeatherEyeAndroid.core.cnp;

import android.content.Context;

import com.rensavel.WeatherEyeAndroid.core.cnp.model.ProductRequestResult;
import com.rensavel.WeatherEyeAndroid.core.common.JsonUtils;
import com.rensavel.WeatherEyeAndroid.core.data.DataFramework;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

public class GetProductRequest {
    private Request request;

    public GetProductRequest(String cnpServer) {

        request = new Request.Builder()
                .url(cnpServer + "Products")
                .get()
                .build();
    }

    /**
     * With a null callback the request is still sent, but its outcome is dropped.
     */
    public void execute(Context context, final IGetProductCallback callback) {
        OkHttpClient client = DataFramework.getInstance(context).getOkHttpClient();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                if (callback != null) {
                    callback.onProductRequestFailed();
                }
            }

            @Override
            public void onResponse(Response response) throws IOException {
                if (callback != null) {
                    if (response.isSuccessful()) {
                        // This catch also takes an exception thrown inside
                        // onProductRequestSuccess, so a callback can get a failure after its
                        // success handler has begun.
                        try {
                            callback.onProductRequestSuccess(JsonUtils.stringToClass(response.body().string(), ProductRequestResult.class));
                        } catch (Exception e) {
                            callback.onProductRequestFailed();
                        }

                    } else {
                        callback.onProductRequestFailed();
                    }
                }
            }
        });
    }

    public interface IGetProductCallback {
        void onProductRequestSuccess(ProductRequestResult result);

        void onProductRequestFailed();

    }
}
