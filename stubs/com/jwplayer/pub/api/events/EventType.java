// Stand-in for JW Player (Android SDK): a player device that keeps its state, position, duration
// and the ID3 metadata it is handed, tells its listeners, and draws nothing.
package com.jwplayer.pub.api.events;

public enum EventType {
    /**
     * Covers only a few of JW Player's event types.
     */
    PLAY, PAUSE, TIME, COMPLETE, META
}
