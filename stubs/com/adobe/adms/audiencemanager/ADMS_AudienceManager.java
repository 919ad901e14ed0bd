// Stand-in for the Adobe audience manager library (ADMS_AudienceManager): audience signals and the
// visitor profile. Nothing is sent: each submitted signal's traits are merged into a visitor profile
// kept in memory, and the callback is given that profile.
package com.adobe.adms.audiencemanager;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;

public final class ADMS_AudienceManager {

    private static final String TAG = "ADMS_AudienceManager";

    /** Told the result of a call, for example the visitor profile after a signal. */
    public interface AudienceManagerCallback<T> {
        void call(T result);
    }

    private static String server;
    private static Context context;
    private static String dpid;
    private static String dpuuid;
    private static boolean debugLogging;
    private static final HashMap<String, String> visitorProfile = new HashMap<String, String>();

    private ADMS_AudienceManager() {
    }

    /** Sets the audience server; signals are accepted only once it is set. */
    public static synchronized void ConfigureAudienceManager(String audienceServer, Context ctx) {
        server = audienceServer;
        if (ctx != null) {
            Context appContext = ctx.getApplicationContext();
            context = appContext != null ? appContext : ctx;
        }
    }

    /** The data provider id and this user's id with that provider. */
    public static synchronized void SetDpidAndDpuuid(String providerId, String providerUserId) {
        dpid = providerId;
        // Only the debug log reads these here; the real library sends them with each signal
        // request.
        dpuuid = providerUserId;
    }

    public static synchronized void SetDebugLogging(boolean enabled) {
        debugLogging = enabled;
    }

    /**
     * Merges the traits into the visitor profile and calls back with a copy of it. Before
     * ConfigureAudienceManager has set a server, nothing is merged and the callback gets null.
     */
    public static void SubmitSignal(HashMap<String, String> traits, AudienceManagerCallback<HashMap> callback) {
        HashMap<String, String> profile;
        synchronized (ADMS_AudienceManager.class) {
            if (server == null || server.isEmpty()) {
                profile = null;
            } else {
                if (traits != null) {
                    for (java.util.Map.Entry<String, String> trait : traits.entrySet()) {
                        if (trait.getKey() == null) {
                            continue;
                        }
                        if (trait.getValue() == null) {
                            visitorProfile.remove(trait.getKey());
                        } else {
                            visitorProfile.put(trait.getKey(), trait.getValue());
                        }
                    }
                }
                profile = new HashMap<String, String>(visitorProfile);
            }
            if (debugLogging) {
                Log.d(TAG, "signal " + traits + " (dpid=" + dpid + ", dpuuid=" + dpuuid + ") -> " + profile);
            }
        }
        if (callback != null) {
            // The callback runs on the calling thread before SubmitSignal returns, whereas the
            // real library calls back after the server's reply.
            callback.call(profile);
        }
    }

    /** A copy of the visitor profile, or null before any signal was accepted. */
    public static synchronized HashMap<String, String> GetVisitorProfile() {
        if (server == null || server.isEmpty()) {
            return null;
        }
        return new HashMap<String, String>(visitorProfile);
    }
}
