/*
 * Loads the user record for an access token with an HTTP GET and delivers it as a UserInfoResult
 * through IGetUserInfoResult. The request is fixed at construction, and each execute call starts a
 * new asynchronous call on the client shared by DataFramework. Results arrive on an OkHttp worker
 * thread. A network error, a non-2xx reply and a body that fails to read or parse all map to
 * onGetUserInfoFail.
 */
package com.rensavel.WeatherEyeAndroid.core.cnp;

import android.content.Context;

import com.rensavel.WeatherEyeAndroid.core.cnp.model.UserInfoResult;
import com.rensavel.WeatherEyeAndroid.core.common.JsonUtils;
import com.rensavel.WeatherEyeAndroid.core.data.DataFramework;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

public class GetUserInfoRequest {
    private Request request;

    /**
     * The token becomes a path segment exactly as given: token abc gives <server>Users/abc. The
     * server string needs its own trailing slash.
     */
    public GetUserInfoRequest(String cnpServer, String accessToken) {

        request = new Request.Builder()
                .url(cnpServer + "Users/" + accessToken)
                .get()
                .build();
    }

    public void execute(Context context, final IGetUserInfoResult callback) {
        OkHttpClient client = DataFramework.getInstance(context).getOkHttpClient();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                if (callback != null) {
                    callback.onGetUserInfoFail();
                }
            }

            @Override
            public void onResponse(Response response) throws IOException {
                if (callback != null) {
                    if (response.isSuccessful()) {
                        // An exception from reading, parsing or onGetUserInfoSuccess itself routes
                        // to onGetUserInfoFail.
                        try {
                            callback.onGetUserInfoSuccess(JsonUtils.stringToClass(response.body().string(), UserInfoResult.class));

                        } catch (Exception e) {
                            callback.onGetUserInfoFail();
                        }

                    } else {
                        callback.onGetUserInfoFail();
                    }
                }
            }
        });
    }

    public interface IGetUserInfoResult {
        void onGetUserInfoSuccess(UserInfoResult result);

        void onGetUserInfoFail();
    }
}
