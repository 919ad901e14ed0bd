// Stand-in for Google Play Services location: the description of the location updates a caller
// wants (priority, interval, smallest displacement, number of updates). FusedLocationProviderApi
// turns it into platform LocationManager requests.
package com.google.android.gms.location;

public final class LocationRequest {

    /** Coarse fixes (city level) at little battery cost: served from the network provider. */
    public static final int PRIORITY_LOW_POWER = 2;

    // Used when no priority is set: the most accurate provider that is enabled.
    static final int PRIORITY_DEFAULT = 1;

    /**
     * Priority 1 exists only in this stub, and PRIORITY_LOW_POWER is 2 here; the real request
     * defaults to PRIORITY_BALANCED_POWER_ACCURACY, and the real PRIORITY_LOW_POWER is 104.
     */
    private int priority = PRIORITY_DEFAULT;
    private long interval = 60L * 60L * 1000L;
    private float smallestDisplacement = 0f;
    private int numUpdates = Integer.MAX_VALUE;

    private LocationRequest() {
    }

    public static LocationRequest create() {
        return new LocationRequest();
    }

    public LocationRequest setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    /** Wanted time between updates, in milliseconds. */
    public LocationRequest setInterval(long millis) {
        if (millis < 0) {
            throw new IllegalArgumentException("invalid interval: " + millis);
        }
        this.interval = millis;
        return this;
    }

    /** Distance in metres the device must move before another update is delivered. */
    public LocationRequest setSmallestDisplacement(float meters) {
        if (meters < 0) {
            throw new IllegalArgumentException("invalid displacement: " + meters);
        }
        this.smallestDisplacement = meters;
        return this;
    }

    public LocationRequest setNumUpdates(int numUpdates) {
        if (numUpdates <= 0) {
            throw new IllegalArgumentException("invalid numUpdates: " + numUpdates);
        }
        this.numUpdates = numUpdates;
        return this;
    }

    int getPriority() {
        return priority;
    }

    long getInterval() {
        return interval;
    }

    float getSmallestDisplacement() {
        return smallestDisplacement;
    }

    int getNumUpdates() {
        return numUpdates;
    }

    @Override
    public String toString() {
        return "LocationRequest{priority=" + priority + ", interval=" + interval
                + ", smallestDisplacement=" + smallestDisplacement + ", numUpdates=" + numUpdates + "}";
    }
}
