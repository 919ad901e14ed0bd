/*
 * A lazily built, process-wide singleton that owns one Volley request queue and one OkHttp client.
 * The first getInstance call fixes the context; later calls ignore their argument and return the
 * same instance. The queue and the client are each built on first use under the instance lock,
 * then reused. Requests added through addToRequestQueue carry a tag, so cancelRequests can stop
 * them as a group.
 */
package com.rensavel.WeatherEyeAndroid.core.data;

import android.content.Context;

import com.android.volley.Cache;
import com.android.volley.Network;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;

import java.io.File;

/**
 * Holds the application-wide Volley request queue, backed by a disk cache so that expirable models
 * survive restarts, and the shared OkHttp client used by the account requests.
 */
public class DataFramework
{
	/**
	 * The media type for JSON request bodies sent with the OkHttp client.
	 */
	public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

	private static final String TAG = "DataFramework";
	private static final String CACHE_DIRECTORY = "volley";
	/**
	 * 10 * 1024 * 1024 = 10485760 bytes, the most the disk cache keeps before it prunes entries.
	 */
	private static final int CACHE_SIZE_BYTES = 10 * 1024 * 1024;

	/**
	 * Guarded by the class lock that getInstance takes.
	 */
	private static DataFramework instance;

	private final Context context;
	private RequestQueue requestQueue;
	private OkHttpClient okHttpClient;

	private DataFramework(Context context)
	{
		this.context = context;
	}

	/**
	 * Keeps the application context only, so the singleton never holds on to an activity.
	 */
	public static synchronized DataFramework getInstance(Context context)
	{
		if (instance == null)
		{
			Context applicationContext = context.getApplicationContext();
			// Falls back to the given context when getApplicationContext returns null.
			instance = new DataFramework(applicationContext != null ? applicationContext : context);
		}
		return instance;
	}

	/**
	 * Created and started on first use; cached responses are kept in the app cache directory.
	 */
	public synchronized RequestQueue getRequestQueue()
	{
		if (requestQueue == null)
		{
			Cache cache = new DiskBasedCache(new File(context.getCacheDir(), CACHE_DIRECTORY), CACHE_SIZE_BYTES);
			Network network = new BasicNetwork(new HurlStack());
			requestQueue = new RequestQueue(cache, network);
			// start launches the cache and network dispatcher threads; without it, queued requests
			// would never run.
			requestQueue.start();
		}
		return requestQueue;
	}

	public <T> void addToRequestQueue(Request<T> request)
	{
		// Every request added here shares TAG, so cancelRequests(TAG) cancels all of them
		// together.
		request.setTag(TAG);
		getRequestQueue().add(request);
	}

	/**
	 * A null or empty tag falls back to the default tag.
	 */
	public <T> void addToRequestQueue(Request<T> request, String tag)
	{
		request.setTag(tag == null || tag.length() == 0 ? TAG : tag);
		getRequestQueue().add(request);
	}

	/**
	 * Cancels every queued or running request carrying the tag; a null tag cancels nothing.
	 */
	public void cancelRequests(Object tag)
	{
		if (tag != null)
		{
			getRequestQueue().cancelAll(tag);
		}
	}

	public synchronized OkHttpClient getOkHttpClient()
	{
		if (okHttpClient == null)
		{
			okHttpClient = new OkHttpClient();
		}
		return okHttpClient;
	}
}
