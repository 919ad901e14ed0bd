// Stand-in for Google Play Services common: the client that connects to service APIs. Connecting
// always succeeds; the onConnected(null) callback is posted on the main Looper, so it arrives
// asynchronously, as it would from a real service connection.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GoogleApiClient {

    /** Told when the client has connected or its connection was suspended. */
    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    /** Told when the client could not connect. */
    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static final class Builder {
        private final Context context;
        private final List<Api> apis = new ArrayList<Api>();
        private final List<ConnectionCallbacks> connectionCallbacks = new ArrayList<ConnectionCallbacks>();
        private final List<OnConnectionFailedListener> failedListeners = new ArrayList<OnConnectionFailedListener>();

        public Builder(Context context) {
            if (context == null) {
                throw new NullPointerException("context");
            }
            this.context = context;
        }

        public Builder addApi(Api api) {
            if (api == null) {
                throw new NullPointerException("api");
            }
            apis.add(api);
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            if (callbacks == null) {
                throw new NullPointerException("callbacks");
            }
            connectionCallbacks.add(callbacks);
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            if (listener == null) {
                throw new NullPointerException("listener");
            }
            failedListeners.add(listener);
            return this;
        }

        public GoogleApiClient build() {
            if (apis.isEmpty()) {
                throw new IllegalStateException("must call addApi() to add at least one API");
            }
            return new GoogleApiClient(context, apis, connectionCallbacks, failedListeners);
        }
    }

    private static final int STATE_DISCONNECTED = 0;
    private static final int STATE_CONNECTING = 1;
    private static final int STATE_CONNECTED = 2;

    private final Context context;
    private final List<Api> apis;
    private final List<ConnectionCallbacks> connectionCallbacks;
    /**
     * These listeners are kept but never called in this stub, since connect() cannot fail; the
     * real client calls them with a ConnectionResult when connecting fails.
     */
    private final List<OnConnectionFailedListener> failedListeners;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile int state = STATE_DISCONNECTED;

    private GoogleApiClient(Context context, List<Api> apis, List<ConnectionCallbacks> connectionCallbacks,
            List<OnConnectionFailedListener> failedListeners) {
        this.context = context;
        this.apis = Collections.unmodifiableList(new ArrayList<Api>(apis));
        this.connectionCallbacks = new ArrayList<ConnectionCallbacks>(connectionCallbacks);
        this.failedListeners = new ArrayList<OnConnectionFailedListener>(failedListeners);
    }

    /** The context the client was built with; the service stand-ins use it to reach the platform. */
    public Context getContext() {
        return context;
    }

    /**
     * Starts connecting. The connection callbacks hear onConnected(null) later, from the main
     * Looper; a disconnect() before then cancels it. Calling this while connecting or connected
     * does nothing.
     */
    public void connect() {
        if (state != STATE_DISCONNECTED) {
            return;
        }
        state = STATE_CONNECTING;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (state != STATE_CONNECTING) {
                    return;
                }
                state = STATE_CONNECTED;
                // Only onConnected is ever called in this stub; onConnectionSuspended, which the
                // real client calls when the service connection drops, never is.
                for (ConnectionCallbacks callbacks : new ArrayList<ConnectionCallbacks>(connectionCallbacks)) {
                    callbacks.onConnected(null);
                }
            }
        });
    }

    /** Drops the connection, or the pending connection attempt. */
    public void disconnect() {
        state = STATE_DISCONNECTED;
        mainHandler.removeCallbacksAndMessages(null);
    }

    public boolean isConnected() {
        return state == STATE_CONNECTED;
    }
}
