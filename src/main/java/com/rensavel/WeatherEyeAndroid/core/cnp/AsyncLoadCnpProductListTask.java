/*
 * Loads the product type list into its repository in the background, skipping the request when the
 * repository is already loaded unless forceLoad is set. On success the repository is filled from
 * the result and the callback is told. On failure a fresh task is started with one fewer retry,
 * and once the retries are used up the failure callback runs. The two-argument constructor leaves
 * forceLoad false and maxRetryCount at 0, so it never retries.
 */
package com.rensavel.WeatherEyeAndroid.core.cnp;

import android.os.AsyncTask;

import com.rensavel.WeatherEyeAndroid.core.RensavelApplication;
import com.rensavel.WeatherEyeAndroid.core.cnp.model.ICnpProductListAsyncLoadCallback;
import com.rensavel.WeatherEyeAndroid.core.cnp.model.ProductRequestResult;

public class AsyncLoadCnpProductListTask extends AsyncTask<Void,Void,Void> {

    private RensavelApplication rensavelApplication;
    private CnpManager cnpManager;
    private ICnpProductTypeModelRepository cnpProductTypeModelRepository;

    private ICnpProductListAsyncLoadCallback callback;
    private boolean forceLoad;
    /**
     * Retries still allowed after this attempt; a value of 2, for example, allows up to three
     * requests in total.
     */
    private int maxRetryCount;

    public AsyncLoadCnpProductListTask(RensavelApplication rensavelApplication,
                                       ICnpProductListAsyncLoadCallback callback) {
        this.rensavelApplication = rensavelApplication;
        this.callback = callback;

        this.cnpManager = rensavelApplication.getCnpManager();
        this.cnpProductTypeModelRepository = rensavelApplication.getCnpProductTypeModelRepository();
    }

    public AsyncLoadCnpProductListTask(RensavelApplication rensavelApplication,
                                       ICnpProductListAsyncLoadCallback callback,
                                       boolean forceLoad, int maxRetryCount) {
        this(rensavelApplication, callback);

        this.forceLoad = forceLoad;
        this.maxRetryCount = maxRetryCount;
    }


    @Override
    protected Void doInBackground(Void... voids) {

        // When the list is already loaded and no reload is forced, nothing is requested and
        // neither callback is invoked.
        if (!cnpProductTypeModelRepository.isLoaded() || this.forceLoad) {
            cnpManager.getCnpProductList(new GetProductRequest.IGetProductCallback() {
                @Override
                public void onProductRequestSuccess(ProductRequestResult result) {

                    // The repository is filled before the callback runs, so listeners can read the
                    // new product types straight away.
                    cnpProductTypeModelRepository.loadFromProductRequestResult(result);

                    if (callback != null) {
                        callback.onCnpProductListAsyncLoadSuccess();
                    }
                }

                @Override
                public void onProductRequestFailed() {
                    if (maxRetryCount > 0) {
                        // Each retry is a new task because an AsyncTask instance can run only
                        // once; it keeps forceLoad and lowers the count by one.
                        new AsyncLoadCnpProductListTask(rensavelApplication, callback, forceLoad, maxRetryCount-1).execute(null, null, null);
                    }
                    else if (callback != null) {
                        // Failure reaches the callback only after the last retry, and only if a
                        // callback was supplied.
                        callback.onCnpProductListAsyncLoadFailure();
                    }
                }
            });
        }

        return null;
    }
}
