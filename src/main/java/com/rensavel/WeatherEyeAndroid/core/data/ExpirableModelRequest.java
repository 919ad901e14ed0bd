/*
 * Volley GET request that parses a JSON body into an ExpirableModel subclass and caches it so
 * stale data can stand in when a download fails. parseNetworkResponse stamps a download time on
 * freshly fetched models and rewrites the cached bytes with that stamp. It sets the cache entry's
 * soft TTL from the model's refresh time and its hard TTL from the model's expiration time. A
 * parsed model that already carries a stamp was read back from those bytes, so it is kept as
 * cachedModel for deliverError to hand out.
 */
package com.rensavel.WeatherEyeAndroid.core.data;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.rensavel.WeatherEyeAndroid.core.common.JsonUtils;
import com.rensavel.WeatherEyeAndroid.core.manager.LogManager;
import com.rensavel.WeatherEyeAndroid.core.model.ExpirableModel;

import java.util.ArrayList;
import java.util.List;

public class ExpirableModelRequest<T extends ExpirableModel> extends Request<T> {

    private static final String TAG = "ExpirableModelRequest";
    /**
     * The 100L keeps the product in long arithmetic: 3,153,600,000,000 ms, which would overflow an
     * int.
     */
    private static final long ONE_HUNDRED_YEAR = 100L * 365 * 24 * 60 * 60 * 1000;
    /**
     * Shared by every instance and every model class; entries are compared with classOfT by
     * identity, so a subclass of a listed class does not match.
     */
    protected static List<Class> mCacheException = new ArrayList<Class>();

    private final Response.Listener<T> listener;
    private final Class<T> classOfT;
    private IExpirableModelUpdated mExpirableModelUpdated;
    private String location = null;
    /**
     * Set only when the parsed data already had a download time, which means it came from bytes
     * this class wrote to the cache.
     */
    private T cachedModel;

    /**
     * The url argument is the request URL; the HTTP method is always GET.
     */
    public ExpirableModelRequest(String url, String location, Class<T> classOfT, Response.Listener<T> responseListener, Response.ErrorListener errorListener) {
        super(Request.Method.GET, url, errorListener);
        LogManager.getInstance().logDebug(TAG, "url: " + url);

        this.classOfT = classOfT;
        this.listener = responseListener;
        this.location = location;
    }

    public ExpirableModelRequest(String url, String location, Class<T> classOfT, Response.Listener<T> responseListener, Response.ErrorListener errorListener, IExpirableModelUpdated expirableModelUpdated) {
        this(url, location, classOfT, responseListener, errorListener);
        this.mExpirableModelUpdated = expirableModelUpdated;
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
        // Passes the response on when the model reports itself fresh, or when a cached model
        // exists whose download time differs from this response's.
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
        // The error listener still runs after the cached model is delivered, so a caller can
        // receive both callbacks for one request.
        super.deliverError(error);
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            boolean dataChange = false;
            String json = new String(response.data, "UTF-8");

            final T obj = JsonUtils.stringToClass(json, classOfT);

            long newDownloadTime = System.currentTimeMillis();
            // Model times are in seconds: a getExpirationTime() of 600 gives a deadline of now +
            // 600,000 ms.
            long expirationTime = newDownloadTime + obj.getExpirationTime() * 1000L;
            long refreshTime = newDownloadTime + obj.getRefreshTime() * 1000L;

            // A zero download time marks data straight from the network. The model is stamped and
            // reserialized so the cache stores the stamp, and the update callback is told which
            // location and class changed.
            if (obj.getDownloadTime() == 0) {
                obj.setDownloadTime(newDownloadTime);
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
            // Volley refreshes once softTtl passes but keeps using the entry until ttl. With the
            // extension, an entry that expires in 600 s stays usable about a century longer.
            entry.ttl = expirationTime + ((isException) ? 0 : ONE_HUNDRED_YEAR);
            entry.softTtl = refreshTime;

            return Response.success(obj, entry);

        } catch (Exception e) {
            // Any failure, such as JSON that cannot be mapped to classOfT, becomes a ParseError
            // that Volley routes to deliverError.
            return Response.error(new ParseError(e));
        }
    }

}
