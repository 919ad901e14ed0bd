/*
 * Sends an HTTP DELETE for the user identified by the token to the base URL plus "Users/" plus the
 * token, and reports success, timeout or failure asynchronously. It uses a copy of the shared
 * client with a 20 second read timeout, so other requests keep their own timeout.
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
import java.util.concurrent.TimeUnit;

public class DeleteAccountRequest {
    public interface IDeleteAccountResult {
        void onDeleteAccountFailure();
        void onDeleteAccountSuccess();
        void onDeleteAccountTimeout();
    }
    private Request request;

    public DeleteAccountRequest(String url, String userToken) {
        // The token is appended as the last path segment as given, and the base URL must end with
        // "/".
        request = new Request.Builder()
                .url(url + "Users/" + userToken)
                .delete()
                .build();
    }

    public void execute(Context context, final IDeleteAccountResult callback) {
        DataFramework dataFramework = DataFramework.getInstance(context);

        OkHttpClient okhttp = dataFramework.getOkHttpClient();
        // Use a copy of the shared client with a 20 second read timeout for this request.
        okhttp = okhttp.clone();
        okhttp.setReadTimeout(20000L, TimeUnit.MILLISECONDS);
        Call call = okhttp.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                if (callback != null) {
                    // A read that exceeds the 20 seconds arrives here as an IOException, so it is
                    // reported as a failure and not through onDeleteAccountTimeout.
                    callback.onDeleteAccountFailure();
                }
            }

            @Override
            public void onResponse(Response response) throws IOException {
                if (callback != null) {
                    if (response.isSuccessful()) {
                        callback.onDeleteAccountSuccess();
                    } else if (response.code() == 504 || response.code() == 408) {
                        callback.onDeleteAccountTimeout();
                    } else {
                        callback.onDeleteAccountFailure();
                    }
                }
            }
        });
    }
}
