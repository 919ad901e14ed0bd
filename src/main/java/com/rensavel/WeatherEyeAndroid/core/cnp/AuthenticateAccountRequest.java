/*
 * Authenticates an account with a POST request whose JSON body is the serialised parameters, sent
 * to baseUrl + "Authenticate". The request is built once in the constructor. execute sends it
 * asynchronously on the shared OkHttp client from DataFramework. Exactly one callback method then
 * runs: success with the parsed account, not-existing on HTTP 403, or failure for transport
 * errors, parse errors and any other status.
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

public class AuthenticateAccountRequest {

    private Request request;

    public AuthenticateAccountRequest(String baseUrl,
                                      AuthenticateAccountParam params) {

        String strParams = JsonUtils.classToString(params);

        RequestBody body = RequestBody.create(DataFramework.JSON, strParams);

        // baseUrl is concatenated directly, so it must end with a separator for "Authenticate" to
        // form a valid path.
        this.request = new Request.Builder()
                .url(baseUrl + "Authenticate")
                .post(body)
                .build();
    }

    public void execute(Context context, final IAuthenticateAccountResult callback) {
        OkHttpClient okHttpClient = DataFramework.getInstance(context).getOkHttpClient();
        // The callback methods run on an OkHttp worker thread, not on the thread that called
        // execute.
        okHttpClient.newCall(this.request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                if (callback != null) {
                    callback.onAuthenticationFailure();
                }
            }

            @Override
            public void onResponse(Response response) throws IOException {
                if (callback != null) {
                    if (response.isSuccessful()) {

                        try {

                            // Reading or parsing the body can throw; both cases are caught below
                            // and reported as a failure.
                            AuthenticateAccountResult authenticateAccountResult = JsonUtils.stringToClass(response.body().string(), AuthenticateAccountResult.class);

                            callback.onAuthenticationSuccess(authenticateAccountResult);

                        } catch (Exception e) {

                            callback.onAuthenticationFailure();
                        }

                    } else if (response.code() == 403) {

                        // Status 403 alone is reported as a missing account; any other
                        // unsuccessful status is a failure.
                        callback.onAuthenticationNotExisting();
                    } else {
                        callback.onAuthenticationFailure();
                    }
                }
            }
        });
    }

    public interface IAuthenticateAccountResult {
        void onAuthenticationSuccess(AuthenticateAccountResult account);

        void onAuthenticationNotExisting();

        void onAuthenticationFailure();
    }
}
