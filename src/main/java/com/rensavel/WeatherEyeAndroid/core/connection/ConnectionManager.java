/*
 * Fetches URLs either synchronously or on a background task, checking connectivity first and
 * retrying unsuccessful requests. performConnection gets one IConnection from the factory and
 * calls it up to retryCount + 1 times, sleeping between tries. It maps each HTTP status to a
 * ConnectionResultType. The async path runs the same method inside an AsyncTask and passes the
 * result and a token to the callback on the UI thread. A null ConnectionOptions means the defaults
 * defined in ConnectionOptions.
 */
package com.rensavel.WeatherEyeAndroid.core.connection;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.AsyncTask;

import com.rensavel.WeatherEyeAndroid.core.connection.ConnectionResult.ConnectionResultType;
import com.rensavel.WeatherEyeAndroid.core.utilities.AsyncRequestToken;

/*
Manages the loading of URLs
 */
public class ConnectionManager {

    private static final String LOG_TAG = "ConnectionManager";
    private Context mContext;
    private ConnectivityManager mConnectivityManager;
    private IConnectionFactory mConnectionFactory;


    //--------------------------------------------------------------------------------------------
    // Constructor
    //--------------------------------------------------------------------------------------------
    public ConnectionManager(Context context, IConnectionFactory connectionFactory) {
        // Keeps the application context rather than the caller's, so a long-lived manager does not
        // hold on to a shorter-lived context.
        mContext = context.getApplicationContext();
        // Looked up once and reused for each connectivity check.
        mConnectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        mConnectionFactory = connectionFactory;
    }

    //--------------------------------------------------------------------------------------------
    // Public methods Synchronous
    //--------------------------------------------------------------------------------------------
    public ConnectionResult performConnection(String url) {
        return performConnection(url, null);
    }


    public ConnectionResult performConnection(String url, ConnectionOptions options) {
        ConnectionResult result = new ConnectionResult();
        // When offline, the method returns Disabled without touching the factory, so no attempt or
        // delay happens.
        Boolean isOnline = ConnectionUtils.isOnline(mConnectivityManager);

        if (!isOnline) {
            result.connectionResultType = ConnectionResultType.ConnectionResultDisabled;
        }
        else if (url != null && url.length()>=1) {
            try {
                // The first attempt is not counted as a retry; with the default of 3 the loop
                // makes up to 4 requests and sleeps 100 ms before each of the last three.
                int retryCount = ConnectionOptions.DEFAULT_RETRYCOUNT;
                if (options!=null)
                    retryCount = options.getRetryCount();

                // One connection object serves every attempt of this call.
                IConnection connection = mConnectionFactory.getConnection();

                // 1st time is try, rest are retry
                for (int attempt=0; attempt<= retryCount; attempt++) {
                    // block thread if it is a retry
                    if (attempt!=0) {
                        try {
                            // The delay is read from the options on each retry, and the default is
                            // used when options is null.
                            int delay = (options != null)? options.getRetryDelay(): ConnectionOptions.DEFAULT_RETRYDELAY;
                            Thread.sleep(delay);
                        } catch (InterruptedException e) {
                        }
                    }

                    // fetch data
                    ConnectionResultInfo resultInfo = connection.execute(url, mContext, options);
                    // Each attempt overwrites the result, so the caller sees the last try's type
                    // and body. Any type other than Ok, including NotFound or NotModified,
                    // triggers another try; for example, 404, 404, then 200 ends as Ok.
                    result.connectionResultType = ConnectionResultType.getConnectionResultFromStatusCode(resultInfo.getResponseCode());
                    result.data = resultInfo.getData();
                    if (result.connectionResultType == ConnectionResultType.ConnectionResultOk ) {
                        break;
                    }
                }
            } catch (Exception e) {
                // Any exception, for example from the factory or the connection, discards the data
                // and reports Error.
                result.connectionResultType = ConnectionResultType.ConnectionResultError;
                result.data = null;
            }
        }
        else {
            result.connectionResultType = ConnectionResultType.ConnectionResultError;
        }

        return result;
    }

    //--------------------------------------------------------------------------------------------
    // Public methods Asynchronous
    //--------------------------------------------------------------------------------------------
    public AsyncRequestToken performConnectionAsync(String url, IConnectionCallback connectionBlock, ConnectionOptions options) {
        // Returned at once, before the task runs, so the caller can match it against the later
        // callback.
        AsyncRequestToken asyncRequestToken = new AsyncRequestToken();

        new AsyncConnectionTask(url, connectionBlock, asyncRequestToken, options).execute(new Void[]{null});

        return asyncRequestToken;
    }

    public AsyncRequestToken performConnectionAsync(String url, IConnectionCallback connectionBlock) {
        return performConnectionAsync(url, connectionBlock, null);
    }

    //   ==============================================================
    //  --------------------------------------------------------------
    // = = = = = = = = = private class @AsyncConnectionTask = = = = = =
    //  --------------------------------------------------------------
    //   ==============================================================

    private class AsyncConnectionTask extends AsyncTask<Void, Void, Void> {

        protected String mUrl;
        protected IConnectionCallback mConnectionCallback;
        /**
         * Written in doInBackground and read in onPostExecute; AsyncTask runs these in that order,
         * so the callback sees the finished result.
         */
        protected ConnectionResult mConnectionResult;
        protected AsyncRequestToken mAsyncRequestToken;
        protected ConnectionOptions mOptions;

        //--------------------------------------------------------------------------------------------
        // Constructor
        //--------------------------------------------------------------------------------------------
        public AsyncConnectionTask(String url, IConnectionCallback connectionBlock, AsyncRequestToken asyncRequestToken, ConnectionOptions options) {
            mUrl = url;
            mConnectionCallback = connectionBlock;
            mAsyncRequestToken = asyncRequestToken;
            mOptions = options;
        }

        //--------------------------------------------------------------------------------------------
        // Public methods
        //--------------------------------------------------------------------------------------------
        @Override
        protected Void doInBackground(Void... params) {
            // Runs the full synchronous path, retries and sleeps included, off the calling thread.
            mConnectionResult = performConnection(mUrl, mOptions);
            return null;
        }

        @Override
        protected void onPostExecute(Void params) {
            // With a null callback the request still runs, but its result is dropped.
            if (mConnectionCallback!=null) {
                mConnectionCallback.connectionReceived(mConnectionResult, mAsyncRequestToken);
            }
        }

    }

}
