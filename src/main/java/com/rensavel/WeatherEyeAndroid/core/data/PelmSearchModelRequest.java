/*
 * Volley GET request that works like ExpirableModelRequest, except that its expiration and refresh
 * periods come from the app Configuration rather than from each model. The periods are read once,
 * in the constructor. parseNetworkResponse stamps freshly downloaded models with their download
 * time and absolute refresh time, and writes the reserialized JSON to the cache. When data read
 * back from the cache fails to refresh, deliverError falls back to it. Its mCacheException list is
 * separate from ExpirableModelRequest's, so a class must be registered with each request type.
 */
package com.rensavel.WeatherEyeAndroid.core.data;

import android.content.Context;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.rensavel.WeatherEyeAndroid.core.RensavelApplication;
import com.rensavel.WeatherEyeAndroid.core.common.JsonUtils;
import com.rensavel.WeatherEyeAndroid.core.manager.LogManager;
import com.rensavel.WeatherEyeAndroid.core.model.ExpirableModel;
import com.rensavel.WeatherEyeAndroid.core.setting.Configuration;

import java.util.ArrayList;
import java.util.List;

public class PelmSearchModelRequest<T extends ExpirableModel> extends Request<T> {

    private static final String TAG = "PelmSearchModelRequest";
    private static final long ONE_HUNDRED_YEAR = 100L * 365 * 24 * 60 * 60 * 1000;
    /**
     * Static and shared by all instances; classes are matched against classOfT by identity, and a
     * matching class loses the hundred-year cache extension.
     */
    protected static List<Class> mCacheException = new ArrayList<Class>();

    private final Response.Listener<T> listener;
    private final Class<T> classOfT;
    private IExpirableModelUpdated mExpirableModelUpdated;
    private String location = null;
    /**
     * Holds the last parsed model that already had a download time, so it must have come from this
     * request type's cached bytes.
     */
    private T cachedModel;
    /**
     * Configuration periods in seconds, fixed when the request is built; later Configuration
     * changes do not affect a request already created.
     */
    private long expirationTime;
    private long refreshTime;


    /**
     * The context must have a RensavelApplication as its application context, or the cast throws.
     */
    public PelmSearchModelRequest(String url, String location, Class<T> classOfT, Response.Listener<T> responseListener, Response.ErrorListener errorListener, Context context) {
        super(Request.Method.GET, url, errorListener);
        LogManager.getInstance().logDebug(TAG, "url: " + url);

        this.classOfT = classOfT;
        this.listener = responseListener;
        this.location = location;
        RensavelApplication mApplication = (RensavelApplication) context.getApplicationContext();
        Configuration configuration = mApplication.getConfigurationManager().getConfiguration();

        this.expirationTime = configuration.getExpirationTime();
        this.refreshTime = configuration.getRefreshTime();

    }


    public static void addCacheException(Class<?> clazz) {
        mCacheException.add(clazz);
    }

    public boolean isClassInCacheException() {
        boolean classFound = false;
        int count = 0;
        if (mCacheException != null)
            count = mCacheException.size();
        for (int i = 0; i < count; i++) {
            if (mCacheException.get(i) == this.classOfT) {
                classFound = true;
                break;
            }
        }

        return classFound;
    }

    public void setExpirableModelUpdated(IExpirableModelUpdated expirableModelUpdated) {
        this.mExpirableModelUpdated = expirableModelUpdated;
    }

    @Override
    protected void deliverResponse(T response) {
        // Delivered only if the model reports itself fresh, or a cached model with a different
        // download time exists; otherwise the listener is not called.
        if (response.isFresh() || (cachedModel != null && cachedModel.getDownloadTime() != response.getDownloadTime())) {
            listener.onResponse(response);
        }
    }

    @Override
    public void deliverError(VolleyError error) {
        // if there's a cached model, consider that the response is OK and provide instead the
        // last saved data.
        if (cachedModel != null) {
            listener.onResponse(cachedModel);
        }
        // Runs even after the cached fallback was delivered, so both the response and error
        // listeners may fire.
        super.deliverError(error);
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            boolean dataChange = false;
            String json = new String(response.data, "UTF-8");

            final T obj = JsonUtils.stringToClass(json, classOfT);

            long newDownloadTime = System.currentTimeMillis();
            // These locals shadow the fields: a configured expiration of 3600 s gives an absolute
            // deadline of now + 3,600,000 ms.
            long expirationTime = newDownloadTime + this.expirationTime * 1000L;
            long refreshTime = newDownloadTime + this.refreshTime * 1000L;

            // An unstamped model is new from the network. It receives the download time and the
            // absolute refresh deadline in milliseconds, is reserialized so the cache keeps both,
            // and the update callback is notified.
            if (obj.getDownloadTime() == 0) {
                obj.setDownloadTime(newDownloadTime);
                obj.setRefreshTime(refreshTime);
                json = JsonUtils.classToString(obj);
                dataChange = true;
                if (mExpirableModelUpdated != null) {
                    mExpirableModelUpdated.expirableModelUpdated(location, classOfT);
                }
            } else {
                cachedModel = obj;
            }

            boolean isException = isClassInCacheException();

            // Unless the class is a cache exception, the entry stays cached long after it expires.
            Cache.Entry entry = new Cache.Entry();
            entry.data = (dataChange) ? json.getBytes("UTF-8") : response.data;
            // Unless the class is an exception, the hard TTL is pushed out by a century, so Volley
            // keeps the entry after it expires.
            entry.ttl = expirationTime + ((isException) ? 0 : ONE_HUNDRED_YEAR);
            entry.softTtl = refreshTime;


            return Response.success(obj, entry);

        } catch (Exception e) {
            // Decoding, JSON mapping or a null parsed object all end here as a ParseError.
            return Response.error(new ParseError(e));
        }
    }

}
