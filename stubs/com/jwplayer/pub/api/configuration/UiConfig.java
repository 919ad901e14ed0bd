// Stand-in for JW Player (Android SDK): a player device that keeps its state, position, duration
// and the ID3 metadata it is handed, tells its listeners, and draws nothing.
package com.jwplayer.pub.api.configuration;

public class UiConfig {
    private final boolean controlsHidden;

    private UiConfig(boolean controlsHidden) {
        this.controlsHidden = controlsHidden;
    }

    public boolean areAllControlsHidden() {
        return controlsHidden;
    }

    public static class Builder {
        private boolean controlsHidden;

        public Builder hideAllControls() {
            controlsHidden = true;
            return this;
        }

        public UiConfig build() {
            return new UiConfig(controlsHidden);
        }
    }
}
