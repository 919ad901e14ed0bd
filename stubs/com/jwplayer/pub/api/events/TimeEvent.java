// Stand-in for JW Player (Android SDK): a player device that keeps its state, position, duration
// and the ID3 metadata it is handed, tells its listeners, and draws nothing.
package com.jwplayer.pub.api.events;

public class TimeEvent {
    private final double position;
    private final double duration;

    public TimeEvent(double position, double duration) {
        this.position = position;
        this.duration = duration;
    }

    /** Seconds played. */
    public double getPosition() {
        return position;
    }

    /** Seconds in the item; negative for a live stream. */
    public double getDuration() {
        return duration;
    }
}
