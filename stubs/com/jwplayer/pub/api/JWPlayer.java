// Stand-in for JW Player (Android SDK): a player device that keeps its state, position, duration
// and the ID3 metadata it is handed, tells its listeners, and draws nothing. It decodes nothing:
// a loaded item plays through a fixed length on the system clock (the main looper's clock under
// Robolectric), reporting its time to its listeners each second while it plays.
package com.jwplayer.pub.api;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.exoplayer2.metadata.id3.Id3Frame;
import com.jwplayer.pub.api.configuration.PlayerConfig;
import com.jwplayer.pub.api.events.CompleteEvent;
import com.jwplayer.pub.api.events.EventType;
import com.jwplayer.pub.api.events.MetaEvent;
import com.jwplayer.pub.api.events.PauseEvent;
import com.jwplayer.pub.api.events.PlayEvent;
import com.jwplayer.pub.api.events.TimeEvent;
import com.jwplayer.pub.api.events.listeners.VideoPlayerEvents;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * JW Player's Android SDK declares JWPlayer as an interface got from a player view; here it is a
 * class made directly.
 */
public class JWPlayer {

    public interface PlayerInitializationListener {
        void onPlayerInitialized(JWPlayer player);
    }

    /** Length in seconds given to every item, since nothing is decoded. */
    static final double ITEM_LENGTH = 60;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable timeReport = new Runnable() {
        @Override
        public void run() {
            reportTime(getPosition(), duration);
            if (state == PlayerState.PLAYING) {
                handler.postDelayed(this, 1000);
            }
        }
    };
    private final Map<EventType, List<VideoPlayerEvents.EventListener>> listeners = new EnumMap<>(EventType.class);
    private PlayerConfig config;
    private PlayerState state = PlayerState.IDLE;
    private double position;
    private long playingSince;
    private double duration = -1;
    private int currentCaptions;

    public void addListener(EventType type, VideoPlayerEvents.EventListener listener) {
        listeners.computeIfAbsent(type, t -> new ArrayList<>()).add(listener);
    }

    public void removeListener(EventType type, VideoPlayerEvents.EventListener listener) {
        List<VideoPlayerEvents.EventListener> list = listeners.get(type);
        if (list != null) {
            list.remove(listener);
        }
    }

    /** Loads an item: the player is idle at its start. */
    public void setup(PlayerConfig config) {
        this.config = config;
        state = PlayerState.IDLE;
        position = 0;
        duration = ITEM_LENGTH;
        handler.removeCallbacks(timeReport);
    }

    public PlayerConfig getConfig() {
        return config;
    }

    public void play() {
        if (config == null || state == PlayerState.PLAYING) {
            return;
        }
        state = PlayerState.PLAYING;
        playingSince = SystemClock.uptimeMillis();
        handler.postDelayed(timeReport, 1000);
        for (VideoPlayerEvents.EventListener l : copy(EventType.PLAY)) {
            ((VideoPlayerEvents.OnPlayListener) l).onPlay(new PlayEvent(this));
        }
    }

    public void pause() {
        if (state != PlayerState.PLAYING) {
            return;
        }
        position = getPosition();
        state = PlayerState.PAUSED;
        handler.removeCallbacks(timeReport);
        for (VideoPlayerEvents.EventListener l : copy(EventType.PAUSE)) {
            ((VideoPlayerEvents.OnPauseListener) l).onPause(new PauseEvent(this));
        }
    }

    public void stop() {
        state = PlayerState.IDLE;
        position = 0;
        handler.removeCallbacks(timeReport);
    }

    public void seek(double seconds) {
        // JW Player's SDK fires seek and seeked events on a seek; this stub tells no listener.
        position = duration >= 0 ? Math.max(0, Math.min(seconds, duration)) : Math.max(0, seconds);
        playingSince = SystemClock.uptimeMillis();
    }

    public PlayerState getState() {
        return state;
    }

    public double getPosition() {
        if (state != PlayerState.PLAYING) {
            return position;
        }
        double played = position + (SystemClock.uptimeMillis() - playingSince) / 1000.0;
        return duration >= 0 ? Math.min(played, duration) : played;
    }

    public double getDuration() {
        return duration;
    }

    public void setCurrentCaptions(int index) {
        currentCaptions = index;
    }

    public int getCurrentCaptions() {
        return currentCaptions;
    }

    /** The stream moved on: the player reports the new position and duration (negative: live). */
    public void reportTime(double position, double duration) {
        // JW Player's SDK has no such method; there, only the player itself raises time and
        // complete events.
        this.position = position;
        this.duration = duration;
        playingSince = SystemClock.uptimeMillis();
        for (VideoPlayerEvents.EventListener l : copy(EventType.TIME)) {
            ((VideoPlayerEvents.OnTimeListener) l).onTime(new TimeEvent(position, duration));
        }
        if (duration >= 0 && position >= duration && state == PlayerState.PLAYING) {
            state = PlayerState.COMPLETE;
            for (VideoPlayerEvents.EventListener l : copy(EventType.COMPLETE)) {
                ((VideoPlayerEvents.OnCompleteListener) l).onComplete(new CompleteEvent(this));
            }
        }
    }

    /** The stream carried ID3 frames: the player hands them to its metadata listeners. */
    public void reportMetadata(List<Id3Frame> frames) {
        // JW Player's SDK has no such method either; there, meta events come from the stream
        // itself.
        for (VideoPlayerEvents.EventListener l : copy(EventType.META)) {
            ((VideoPlayerEvents.OnMetaListener) l).onMeta(new MetaEvent(frames));
        }
    }

    private List<VideoPlayerEvents.EventListener> copy(EventType type) {
        List<VideoPlayerEvents.EventListener> list = listeners.get(type);
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }
}
