// Stand-in for JW Player (Android SDK): a player device that keeps its state, position, duration
// and the ID3 metadata it is handed, tells its listeners, and draws nothing.
package com.jwplayer.pub.api.events;

import com.jwplayer.pub.api.JWPlayer;

public class CompleteEvent {
    private final JWPlayer player;

    public CompleteEvent(JWPlayer player) {
        this.player = player;
    }

    public JWPlayer getPlayer() {
        return player;
    }
}
