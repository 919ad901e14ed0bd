/*
 * Builds one HTTP PUT to the base URL plus "Account", with the parameter map as a JSON body, and
 * sends it asynchronously through the OkHttp client shared by DataFramework. Each call to execute
 * enqueues a new call for the same prebuilt request and reports exactly one of three outcomes to
 * the callback.
 */
package com.rensavel.WeatherEyeAndroid.core.cnp;

import android.content.Context;

import com.rensavel.WeatherEyeAndroid.core.common.JsonUtils;
import com.rensavel.WeatherEyeAndroid.core.data.DataFramework;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.Map;

public class CreateAccountRequest {
    /**
     * OkHttp invokes these from its own background thread, so UI work has to be moved to the main
     * thread by the implementer.
     */
    public interface ICreateAccountResult {
        void onCreateAccountFailure();
        void onCreateAccountSuccess();
        void onAccountAlreadyExist();
    }
    private Request request;

    public CreateAccountRequest(String url, Map<String, String> params) {
        RequestBody body = RequestBody.create(DataFramework.JSON, JsonUtils
                .mapToJsonString(params));
        // The base URL is joined without a separator, so it must end with "/"; a base ending in
        // "api/" gives "api/Account".
        request = new Request.Builder()
                .url(url + "Account")
                .put(body)
                .build();
    }

    public void execute(Context context, final ICreateAccountResult callback) {
        DataFramework dataFramework = DataFramework.getInstance(context);

        OkHttpClient okhttp = dataFramework.getOkHttpClient();
        Call call = okhttp.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                // A null callback makes the request fire-and-forget.
                if (callback != null) {
                    callback.onCreateAccountFailure();
                }
            }

            @Override
            public void onResponse(Response response) throws IOException {
                if (callback != null) {
                    if (response.isSuccessful()) {
                        callback.onCreateAccountSuccess();
                    } else if (response.code() == 403 || response.code() == 401) {
                        callback.onAccountAlreadyExist();
                    } else {
                        callback.onCreateAccountFailure();
                    }
                }
            }
        });
    }
}
