/*
 * Adds download-based timing checks to a JSON model. The expiration and refresh spans are in
 * seconds and are measured from downloadTime, a millisecond timestamp, against the current clock.
 */
package com.rensavel.WeatherEyeAndroid.core.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ExpirableModel extends BaseModel
{
    private static final long MIN_EXPIRATION_TIME = 600;
    private static final long MIN_REFRESH_TIME = 300;

    @JsonProperty("ExpirationTime")
    private long expirationTime;

    @JsonProperty("RefreshTime")
    private long refreshTime;

    @JsonProperty("DownloadTime")
    private long downloadTime;

    /**
     * A zero span, which includes a missing JSON key, reads as the minimum: 600 seconds to expire
     * and 300 seconds to refresh.
     */
    public long getExpirationTime() {
        return expirationTime == 0 ? MIN_EXPIRATION_TIME : expirationTime;
    }
    public void setExpirationTime(long expirationTime) {
        this.expirationTime = expirationTime;
    }

    public long getRefreshTime() {
        return refreshTime == 0 ? MIN_REFRESH_TIME : refreshTime;
    }
    public void setRefreshTime(long refreshTime) {
        this.refreshTime = refreshTime;
    }

    public long getDownloadTime() {
        return downloadTime;
    }
    public void setDownloadTime(long downloadTime) {
        this.downloadTime = downloadTime;
    }

    /**
     * A zero downloadTime counts as expired. Otherwise, with zero spans and a download at T
     * milliseconds, the model stays fresh until T + 300000 and expires at T + 600000. In between,
     * both isFresh and isExpired are false.
     */
    public boolean isExpired() {
        return downloadTime == 0 || (getExpirationTime() * 1000) + downloadTime <= System.currentTimeMillis();
    }
    
    public boolean isFresh() {
        return downloadTime != 0 && (getRefreshTime() * 1000) + downloadTime > System.currentTimeMillis();
    }
}
