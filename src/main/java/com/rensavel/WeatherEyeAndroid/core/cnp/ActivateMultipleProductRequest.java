/*
 * Activates several products for one user with a single PUT request. The constructor serialises
 * the parameter list to JSON and builds the request once, targeting baseUrl + "Users/" + token +
 * "/Products/activate". execute sends that request asynchronously on the OkHttp client shared
 * through DataFramework. The outcome reaches exactly one of the three callback methods: success
 * with the parsed result, unauthorized on HTTP 401, or error in every other case.
 */
package com.rensavel.WeatherEyeAndroid.core.cnp;

import android.content.Context;

import com.rensavel.WeatherEyeAndroid.core.cnp.model.RuleActivationParam;
import com.rensavel.WeatherEyeAndroid.core.cnp.model.RuleActivationResult;
import com.rensavel.WeatherEyeAndroid.core.common.JsonUtils;
import com.rensavel.WeatherEyeAndroid.core.data.DataFramework;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.List;

public class ActivateMultipleProductRequest {

    private Request request;


    public ActivateMultipleProductRequest(String baseUrl,
                                          String token,
                                          List<RuleActivationParam> listParam) {

        String strParams = JsonUtils.classToString(listParam);

        RequestBody body = RequestBody.create(DataFramework.JSON, strParams);

        // The URL parts are joined by plain concatenation, so baseUrl must already end with its
        // path separator.
        this.request = new Request.Builder()
                .url(baseUrl + "Users/" + token + "/Products/activate")
                .put(body)
                .build();

    }

    public void execute(Context context, final IActivateMultipleProductRequestResult callback) {
        OkHttpClient okHttpClient = DataFramework.getInstance(context).getOkHttpClient();
        // enqueue returns at once; OkHttp calls the callback on one of its own worker threads, not
        // on the caller's thread.
        okHttpClient.newCall(this.request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                // With a null callback the outcome is dropped entirely.
                if (callback != null) {
                    callback.onActivateMultipleProductError();
                }
            }

            @Override
            public void onResponse(Response response) throws IOException {
                if (callback != null) {
                    if (response.isSuccessful()) {

                        try {

                            // A body that cannot be read or parsed into RuleActivationResult is
                            // caught below and reported as an error rather than a success.
                            RuleActivationResult ruleActivationResultList = JsonUtils.stringToClass(response.body().string(), RuleActivationResult.class);

                            callback.onActivateMultipleProductSuccess(ruleActivationResultList);

                        } catch (Exception e) {

                            callback.onActivateMultipleProductError();
                        }

                    } else if (response.code() == 401) {
                        // Only status 401 is reported as unauthorized; every other unsuccessful
                        // status falls through to error.
                        callback.onActivateMultipleProductUnauthorized();
                    } else {
                        callback.onActivateMultipleProductError();
                    }
                }
            }
        });
    }

    public interface IActivateMultipleProductRequestResult {
        void onActivateMultipleProductSuccess(RuleActivationResult result);

        void onActivateMultipleProductUnauthorized();

        void onActivateMultipleProductError();
    }
}
