// Stand-in for the Adobe mobile measurement library (ADMS_Measurement): page and event tracking.
// It keeps the current variables (page name, channel, state, props, eVars, events) and, instead of
// sending each hit, records it as a map in a list that getSentHits() returns, so tests can see what
// was tracked. Nothing leaves the device.
package com.adobe.adms.measurement;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class ADMS_Measurement {

    private static final String TAG = "ADMS_Measurement";

    /** Hit keys: what kind of call made the hit ("track", "trackEvents" or "trackLink"). */
    public static final String HIT_TYPE = "hitType";
    public static final String HIT_REPORT_SUITE = "reportSuite";
    public static final String HIT_SERVER = "trackingServer";
    public static final String HIT_PAGE_NAME = "pageName";
    public static final String HIT_CHANNEL = "channel";
    public static final String HIT_STATE = "state";
    public static final String HIT_EVENTS = "events";
    /** Prefixes of the prop and eVar keys: "prop12", "eVar3". */
    public static final String HIT_PROP_PREFIX = "prop";
    public static final String HIT_EVAR_PREFIX = "eVar";
    /** The context data (a Map) of a trackEvents or trackLink call. */
    public static final String HIT_CONTEXT_DATA = "contextData";
    public static final String HIT_LINK_URL = "linkURL";
    public static final String HIT_LINK_TYPE = "linkType";
    public static final String HIT_LINK_NAME = "linkName";

    private static ADMS_Measurement sharedInstance;

    private Context context;
    private String reportSuite;
    private String trackingServer;
    private boolean offlineTrackingEnabled;
    private boolean debugLogging;

    private String appState;
    private String channel;
    private String geoState;
    private String events;
    private final Map<Integer, String> props = new TreeMap<Integer, String>();
    private final Map<Integer, String> evars = new TreeMap<Integer, String>();

    private String currentActivity;
    private final List<Map<String, Object>> sentHits = new ArrayList<Map<String, Object>>();

    private ADMS_Measurement() {
    }

    /** The shared instance (made on first use). */
    public static synchronized ADMS_Measurement sharedInstance() {
        if (sharedInstance == null) {
            sharedInstance = new ADMS_Measurement();
        }
        return sharedInstance;
    }

    /** The shared instance, bound to the application context of the given one. */
    public static synchronized ADMS_Measurement sharedInstance(Context context) {
        ADMS_Measurement measurement = sharedInstance();
        if (context != null && measurement.context == null) {
            Context appContext = context.getApplicationContext();
            measurement.context = appContext != null ? appContext : context;
        }
        return measurement;
    }

    public synchronized void configureMeasurement(String reportSuite, String trackingServer) {
        // The real library sends hits to this server under this report suite; here both are only
        // copied into each recorded hit, and a null leaves the key out.
        this.reportSuite = reportSuite;
        this.trackingServer = trackingServer;
    }

    /** Hits would be queued while offline; here nothing is sent either way. */
    public synchronized void setOfflineTrackingEnabled(boolean enabled) {
        this.offlineTrackingEnabled = enabled;
    }

    public synchronized boolean isOfflineTrackingEnabled() {
        return offlineTrackingEnabled;
    }

    public synchronized void setDebugLogging(boolean debugLogging) {
        this.debugLogging = debugLogging;
    }

    /** Forgets all variables set so far. */
    public synchronized void clearVars() {
        appState = null;
        channel = null;
        geoState = null;
        events = null;
        props.clear();
        evars.clear();
    }

    /** The page (app state) name. */
    public synchronized void setAppState(String appState) {
        this.appState = appState;
    }

    public synchronized void setChannel(String channel) {
        this.channel = channel;
    }

    public synchronized void setGeoState(String geoState) {
        this.geoState = geoState;
    }

    public synchronized void setProp(int index, String value) {
        if (value == null) {
            props.remove(index);
        } else {
            props.put(index, value);
        }
    }

    public synchronized void setEvar(int index, String value) {
        if (value == null) {
            evars.remove(index);
        } else {
            evars.put(index, value);
        }
    }

    public synchronized void setEvents(String events) {
        this.events = events;
    }

    /** Records a page-view hit with the current variables. */
    public synchronized void track() {
        record(newHit("track"));
    }

    /** Records an event hit: the current variables, with these events. */
    public synchronized void trackEvents(String events) {
        trackEvents(events, null);
    }

    /** Records an event hit: the current variables, with these events and context data. */
    public synchronized void trackEvents(String events, Hashtable<String, Object> contextData) {
        Map<String, Object> hit = newHit("trackEvents");
        putIfNotNull(hit, HIT_EVENTS, events);
        if (contextData != null) {
            hit.put(HIT_CONTEXT_DATA, new LinkedHashMap<String, Object>(contextData));
        }
        record(hit);
    }

    /**
     * Records a link hit. The variables given override the current ones for this hit only; a key
     * is a hit key such as "pageName", "prop3" or "eVar5".
     */
    public synchronized void trackLink(String linkURL, String linkType, String linkName,
            Hashtable<String, Object> contextData, Hashtable<String, Object> variables) {
        Map<String, Object> hit = newHit("trackLink");
        putIfNotNull(hit, HIT_LINK_URL, linkURL);
        putIfNotNull(hit, HIT_LINK_TYPE, linkType);
        putIfNotNull(hit, HIT_LINK_NAME, linkName);
        if (variables != null) {
            for (Map.Entry<String, Object> entry : variables.entrySet()) {
                hit.put(entry.getKey(), entry.getValue());
            }
        }
        if (contextData != null) {
            hit.put(HIT_CONTEXT_DATA, new LinkedHashMap<String, Object>(contextData));
        }
        record(hit);
    }

    /** Marks the start of an activity's session (lifecycle); sends nothing. */
    public synchronized void startActivity(Activity activity) {
        if (activity != null && context == null) {
            context = activity.getApplicationContext();
        }
        currentActivity = activity != null ? activity.getClass().getName() : null;
    }

    /** Marks the end of the current activity's session. */
    public synchronized void stopActivity() {
        currentActivity = null;
    }

    /** Class name of the activity between startActivity and stopActivity, else null. */
    public synchronized String getCurrentActivity() {
        return currentActivity;
    }

    /** Every hit recorded so far, oldest first; each one a map of hit keys to values. */
    public synchronized List<Map<String, Object>> getSentHits() {
        List<Map<String, Object>> copy = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> hit : sentHits) {
            copy.add(Collections.unmodifiableMap(new LinkedHashMap<String, Object>(hit)));
        }
        return Collections.unmodifiableList(copy);
    }

    /** Forgets the recorded hits. */
    public synchronized void clearSentHits() {
        sentHits.clear();
    }

    private Map<String, Object> newHit(String type) {
        Map<String, Object> hit = new LinkedHashMap<String, Object>();
        hit.put(HIT_TYPE, type);
        putIfNotNull(hit, HIT_REPORT_SUITE, reportSuite);
        putIfNotNull(hit, HIT_SERVER, trackingServer);
        putIfNotNull(hit, HIT_PAGE_NAME, appState);
        putIfNotNull(hit, HIT_CHANNEL, channel);
        putIfNotNull(hit, HIT_STATE, geoState);
        putIfNotNull(hit, HIT_EVENTS, events);
        for (Map.Entry<Integer, String> prop : props.entrySet()) {
            hit.put(HIT_PROP_PREFIX + prop.getKey(), prop.getValue());
        }
        for (Map.Entry<Integer, String> evar : evars.entrySet()) {
            hit.put(HIT_EVAR_PREFIX + evar.getKey(), evar.getValue());
        }
        return hit;
    }

    private void record(Map<String, Object> hit) {
        sentHits.add(hit);
        if (debugLogging) {
            Log.d(TAG, "hit " + hit);
        }
    }

    private static void putIfNotNull(Map<String, Object> map, String key, Object value) {
        if (value != null) {
            map.put(key, value);
        }
    }
}
