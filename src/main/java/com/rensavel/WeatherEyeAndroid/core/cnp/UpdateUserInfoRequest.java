/*
 * Updates fields of the user record for an access token with a JSON PUT and reports only whether
 * the server accepted the update. The params map is turned into the JSON body in the constructor.
 * Each execute call queues the call on the OkHttp client shared through DataFramework and reports
 * on an OkHttp worker thread. Only the status code decides the result; the response body is never
 * read.
 */
package com.rensavel.WeatherEyeAndroid.core.cnp;

import android.content.Context;

import com.rensavel.WeatherEyeAndroid.core.common.JsonUtils;
import com.rensavel.WeatherEyeAndroid.core.data.DataFramework;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.Map;

public class UpdateUserInfoRequest {
    private Request request;

    /**
     * The map is serialized once here through mapToJsonString, so later edits to it are not sent.
     * The URL matches GetUserInfoRequest's, with PUT in place of GET.
     */
    public UpdateUserInfoRequest(String cnpServer, String accessToken, Map<String, String> params) {

        RequestBody body = RequestBody.create(DataFramework.JSON, JsonUtils.mapToJsonString(params));
        request = new Request.Builder()
                .url(cnpServer + "Users/" + accessToken)
                .put(body)
                .build();
    }

    public void execute(Context context, final IUpdateUserInfoResult callback) {
        OkHttpClient client = DataFramework.getInstance(context).getOkHttpClient();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                if (callback != null) {
                    callback.onUpdateFail();
                }
            }

            @Override
            public void onResponse(Response response) throws IOException {
                if (callback != null) {
                    // Any 2xx status counts as success, for example a 204 with no body. A network
                    // error or any other status calls onUpdateFail.
                    if (response.isSuccessful()) {
                        callback.onUpdateSuccess();
                    } else {
                        callback.onUpdateFail();
                    }
                }
            }
        });
    }

    public interface IUpdateUserInfoResult {
        void onUpdateSuccess();

        void onUpdateFail();
    }
}
