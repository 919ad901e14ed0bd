/*
 * Sends account-management changes to the server as a JSON PUT and reports the parsed
 * ManageAccountResult through IManageAccountRequestResult. The constructor serializes the
 * ManageAccountParam into the body right away, so changes made to that object afterwards are not
 * sent. Each execute call then queues the call on the OkHttp client shared through DataFramework.
 * Outcomes arrive on an OkHttp worker thread.
 */
package com.rensavel.WeatherEyeAndroid.core.cnp;

import android.content.Context;

import com.rensavel.WeatherEyeAndroid.core.cnp.model.ManageAccountParam;
import com.rensavel.WeatherEyeAndroid.core.cnp.model.ManageAccountResult;
import com.rensavel.WeatherEyeAndroid.core.common.JsonUtils;
import com.rensavel.WeatherEyeAndroid.core.data.DataFramework;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;

public class ManageAccountRequest {
    private Request request;

    /**
     * The URL is <server>Account/<token>/manage, with the token inserted as given.
     */
    public ManageAccountRequest(String cnpServer, String accessToken, ManageAccountParam manageAccountParam) {

        RequestBody body = RequestBody.create(DataFramework.JSON, JsonUtils.classToString(manageAccountParam));
        request = new Request.Builder()
                .url(cnpServer + "Account/" + accessToken + "/manage")
                .put(body)
                .build();
    }

    public void execute(Context context, final IManageAccountRequestResult callback) {
        OkHttpClient client = DataFramework.getInstance(context).getOkHttpClient();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                if (callback != null) {
                    callback.onManageAccountFailure();
                }
            }

            @Override
            public void onResponse(Response response) throws IOException {
                if (callback != null) {
                    // Only a 2xx reply whose body reads and parses counts as success. A non-2xx
                    // status, a network error, or an exception from reading, parsing or
                    // onManageAccountSuccess itself all call onManageAccountFailure.
                    if (response.isSuccessful()) {

                        try {
                            callback.onManageAccountSuccess(JsonUtils.stringToClass(response.body().string(), ManageAccountResult.class));

                        } catch (Exception e) {
                            callback.onManageAccountFailure();
                        }

                    } else {
                        callback.onManageAccountFailure();
                    }
                }
            }
        });
    }

    public interface IManageAccountRequestResult {
        void onManageAccountSuccess(ManageAccountResult refreshTokenResult);

        void onManageAccountFailure();
    }
}
