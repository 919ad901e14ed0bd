/*
 * Sends an HTTP DELETE to the base URL plus "Users/<token>/Products" through the shared OkHttp
 * client, and reports success, unauthorized or failure to an optional callback on OkHttp's
 * background thread.
 */
package com.rensavel.WeatherEyeAndroid.core.cnp;

import android.content.Context;

import com.rensavel.WeatherEyeAndroid.core.data.DataFramework;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

public class DeleteAllProductRequest {
    public interface IDeleteAllProductRequest {
        void onDeleteAllProductFailure();
        void onDeleteAllProductSuccess();
        void onDeleteAllProductUnauthorized();
    }
    private Request request;

    public DeleteAllProductRequest(String url, String userToken) {
        // With a base ending in "api/" and token "t1", the path becomes "api/Users/t1/Products".
        request = new Request.Builder()
                .url(url + "Users/" + userToken +"/Products")
                .delete()
                .build();
    }

    public void execute(Context context, final IDeleteAllProductRequest callback) {
        DataFramework dataFramework = DataFramework.getInstance(context);

        OkHttpClient okhttp = dataFramework.getOkHttpClient();
        Call call = okhttp.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                // Transport errors such as no connection arrive here, before any status code is
                // known.
                if (callback != null) {
                    callback.onDeleteAllProductFailure();
                }
            }

            @Override
            public void onResponse(Response response) throws IOException {
                if (callback != null) {
                    if (response.isSuccessful()) {
                        callback.onDeleteAllProductSuccess();
                    } else if (response.code() == 401){
                        callback.onDeleteAllProductUnauthorized();
                    } else {
                        callback.onDeleteAllProductFailure();
                    }
                }
            }
        });
    }
}
