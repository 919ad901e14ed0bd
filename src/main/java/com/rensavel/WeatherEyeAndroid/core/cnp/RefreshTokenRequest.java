/*
 * Asks the server for a new token for an existing access token with a JSON POST and reports the
 * parsed AuthenticateAccountResult through IRefreshTokenCallback. Unlike its sibling requests, it
 * keeps a 401 reply apart from other failures, so callers can handle a rejected token differently
 * from a network or server error. The request is built once in the constructor. Each execute call
 * queues it on the OkHttp client shared through DataFramework, and the callbacks run on an OkHttp
 * worker thread.
 */
package com.rensavel.WeatherEyeAndroid.core.cnp;

import android.content.Context;

import com.rensavel.WeatherEyeAndroid.core.cnp.model.AuthenticateAccountParam;
import com.rensavel.WeatherEyeAndroid.core.cnp.model.AuthenticateAccountResult;
import com.rensavel.WeatherEyeAndroid.core.common.JsonUtils;
import com.rensavel.WeatherEyeAndroid.core.data.DataFramework;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;

public class RefreshTokenRequest {
    private Request request;

    public RefreshTokenRequest(String cnpServer, String accessToken) {

        // The body is always this same fixed pair, so only the token in the URL path changes
        // between requests.
        AuthenticateAccountParam authenticateAccountParam = new AuthenticateAccountParam("empty", "empty");

        RequestBody body = RequestBody.create(DataFramework.JSON, JsonUtils.classToString(authenticateAccountParam));
        request = new Request.Builder()
                .url(cnpServer + "token/" + accessToken)
                .post(body)
                .build();
    }

    public void execute(Context context, final IRefreshTokenCallback callback) {
        OkHttpClient client = DataFramework.getInstance(context).getOkHttpClient();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                if (callback != null) {
                    callback.onRefreshTokenFailed();
                }
            }

            @Override
            public void onResponse(Response response) throws IOException {
                if (callback != null) {
                    // Status checks run in order: 2xx first, then 401, then anything else. So 401
                    // calls onRefreshTokenUnauthorized, while 403 or 500 calls
                    // onRefreshTokenFailed.
                    if (response.isSuccessful()) {
                        // A read or parse error, or an exception thrown by onRefreshTokenSuccess,
                        // goes to onRefreshTokenFailed and never to the unauthorized path.
                        try {
                            callback.onRefreshTokenSuccess(JsonUtils.stringToClass(response.body().string(), AuthenticateAccountResult.class));

                        } catch (Exception e) {
                            callback.onRefreshTokenFailed();
                        }

                    } else if (response.code() == 401) {
                        callback.onRefreshTokenUnauthorized();
                    } else {
                        callback.onRefreshTokenFailed();
                    }
                }
            }
        });
    }

    public interface IRefreshTokenCallback {
        void onRefreshTokenSuccess(AuthenticateAccountResult refreshTokenResult);

        void onRefreshTokenFailed();

        void onRefreshTokenUnauthorized();
    }
}
