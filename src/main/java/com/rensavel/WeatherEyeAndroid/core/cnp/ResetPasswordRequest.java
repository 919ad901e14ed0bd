/*
 * Asks the server to start a password reset for an email address with a GET and sorts the reply
 * into one of four callbacks. A 2xx reply counts as success without reading the body. A 400 reply
 * is read as a MessageResult, and its message picks between too many attempts, unknown user and a
 * generic failure. Every other status and any network error is a generic failure. Callbacks run on
 * an OkHttp worker thread.
 */
package com.rensavel.WeatherEyeAndroid.core.cnp;

import android.content.Context;

import com.rensavel.WeatherEyeAndroid.core.cnp.model.MessageResult;
import com.rensavel.WeatherEyeAndroid.core.common.JsonUtils;
import com.rensavel.WeatherEyeAndroid.core.data.DataFramework;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

public class ResetPasswordRequest {
    private Request request;

    /**
     * email and culture go into the path and the query exactly as passed: culture en-US gives
     * ...resetPasswordToken?culture=en-US.
     */
    public ResetPasswordRequest(String cnpServer, String email, String culture) {
        request = new Request.Builder()
                .url(cnpServer + "Account/" + email + "/resetPasswordToken?culture=" + culture)
                .get()
                .build();
    }

    public void execute(Context context, final IResetPasswordCallback callback) {
        OkHttpClient client = DataFramework.getInstance(context).getOkHttpClient();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                if (callback != null) {
                    callback.onResetPasswordFailed();
                }
            }

            @Override
            public void onResponse(Response response) throws IOException {
                if (callback != null) {
                    // The success body is never read, so any content the server returns is
                    // ignored.
                    if (response.isSuccessful()) {
                        callback.onResetPasswordSuccess();

                    } else if (response.code() == 400) {
                        // A malformed body, which stringToClass gives as null, or one without a
                        // message is treated as a failure.
                        MessageResult messageResult = JsonUtils.stringToClass(response.body().string(), MessageResult.class);
                        String message = messageResult != null ? messageResult.getMessage() : null;

                        // The matches ignore case, so a message of TOO MANY ATTEMPTS still routes
                        // here. Any other text, including a null message, falls through to
                        // onResetPasswordFailed.
                        if ("Too many attempts".equalsIgnoreCase(message)) {
                            callback.onResetPasswordTooManyRequest();

                        } else if ("User does not exists".equalsIgnoreCase(message)) {
                            callback.onResetPasswordDoesntExist();

                        } else {
                            callback.onResetPasswordFailed();
                        }
                    } else {
                        callback.onResetPasswordFailed();
                    }
                }
            }
        });
    }

    public interface IResetPasswordCallback {
        void onResetPasswordSuccess();

        void onResetPasswordFailed();

        void onResetPasswordTooManyRequest();

        void onResetPasswordDoesntExist();
    }
}
