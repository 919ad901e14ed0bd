/*
 * Describes one scheduled TV program read from JSON and turns several raw feed strings into the
 * forms that Android's TV framework uses. Video type names become numeric codes, the
 * content-rating string becomes TvContentRating objects, and the genre string is decoded with
 * TvContract; the last two are computed on first use and cached in @JsonIgnore fields. Start and
 * end times are derived from a start time string and a duration rather than taken only from the
 * millisecond fields.
 */
package com.rensavel.WeatherEyeAndroid.tv.core.model;

import android.media.tv.TvContentRating;
import android.media.tv.TvContract;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.rensavel.WeatherEyeAndroid.core.utilities.StringUtil;
import com.rensavel.WeatherEyeAndroid.tv.core.util.TimeUtil;
import com.rensavel.WeatherEyeAndroid.tv.liveapp.TvContractUtils;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ProgramInfoModel {
    private static final String VALUE_VIDEO_TYPE_HTTP_PROGRESSIVE = "HTTP_PROGRESSIVE";
    private static final String VALUE_VIDEO_TYPE_HLS = "HLS";
    private static final String VALUE_VIDEO_TYPE_HLS_LIVE = "HLS_LIVE";
    private static final String VALUE_VIDEO_TYPE_MPEG_DASH = "MPEG_DASH";

    @JsonProperty("Title")
    private String title;
    @JsonProperty("Description")
    private String description;
    /**
     * This value is used as read only when startTime is null or empty; otherwise getStartTimeMs
     * overwrites it on each call.
     */
    @JsonProperty("StartTimeMs")
    private long startTimeMs;
    @JsonProperty("EndTimeMs")
    private long endTimeMs;
    @JsonProperty("StartTime")
    private String startTime;
    @JsonProperty("DurationSec")
    private long durationSec;
    @JsonProperty("VideoId")
    private String videoId;
    @JsonProperty("VideoUrl")
    private String videoUrl;
    @JsonProperty("VideoLocal")
    private boolean videoLocal;
    @JsonProperty("VideoType")
    private String videoTypeString;
    @JsonIgnore
    private int videoType;
    @JsonProperty("ResourceId")
    private int resourceId;
    @JsonProperty("Genres")
    private String genresString;
    @JsonIgnore
    private String[] genres;
    @JsonProperty("ContentRatings")
    private String contentRatingsString;
    @JsonIgnore
    private TvContentRating[] contentRatings;
    @JsonProperty("PosterArtUri")
    private String posterArtUri;

    public String getTitle() {
        return title;
    }

    public String getPosterArtUri() {
        return posterArtUri;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Recomputed on every call from startTime and the duration in milliseconds, so the result can
     * differ between calls; a duration of 1800 seconds is passed as 1,800,000 ms.
     */
    public long getStartTimeMs() {
        if (StringUtil.isNotNullOrEmpty(startTime)) {
            startTimeMs = TimeUtil.getFirstFutureLocalEndTimeMsSinceEpoch(startTime, durationSec * java.util.concurrent.TimeUnit.SECONDS.toMillis(1));
        }
        return startTimeMs;
    }

    /**
     * Adds the duration to getStartTimeMs, so it goes through the same recomputation: a start of
     * 5,000,000 ms and a duration of 60 seconds give 5,060,000.
     */
    public long getEndTimeMs() {
        return getStartTimeMs() + durationSec * java.util.concurrent.TimeUnit.SECONDS.toMillis(1);
    }

    public long getDurationSec() {
        return durationSec;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public boolean isVideoLocal() {
        return videoLocal;
    }

    public int getResourceId() {
        return resourceId;
    }

    /**
     * An unrecognized or null name leaves videoType unchanged, and it is 0 until a known name sets
     * it, so it reads the same as HTTP_PROGRESSIVE. The codes do not follow declaration order:
     * HLS_LIVE maps to 3 and MPEG_DASH to 2.
     */
    @JsonIgnore
    public int getVideoType() {
        // Maps the feed's video type name to the player's numeric type code
        if (VALUE_VIDEO_TYPE_HTTP_PROGRESSIVE.equals(videoTypeString)) {
            videoType = 0;
        } else if (VALUE_VIDEO_TYPE_HLS.equals(videoTypeString)) {
            videoType = 1;
        } else if (VALUE_VIDEO_TYPE_HLS_LIVE.equals(videoTypeString)) {
            videoType = 3;
        } else if (VALUE_VIDEO_TYPE_MPEG_DASH.equals(videoTypeString)) {
            videoType = 2;
        }
        return videoType;
    }

    /**
     * Converted once and cached; if the conversion yields null, the null check passes again next
     * time and the conversion repeats on every call.
     */
    @JsonIgnore
    public TvContentRating[] getContentRatings() {
        if (contentRatings == null) {
            contentRatings = TvContractUtils.stringToContentRatings(contentRatingsString);
        }
        return contentRatings;
    }

    /**
     * Decodes the stored genre string with the framework decoder once and caches the array; a null
     * result is retried on each call, as with the content ratings.
     */
    @JsonIgnore
    public String[] getGenres() {
        if (genres == null) {
            genres = TvContract.Programs.Genres.decode(genresString);
        }
        return genres;
    }
}
