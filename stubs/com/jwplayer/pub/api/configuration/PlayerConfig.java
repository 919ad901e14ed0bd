// Stand-in for JW Player (Android SDK): a player device that keeps its state, position, duration
// and the ID3 metadata it is handed, tells its listeners, and draws nothing.
package com.jwplayer.pub.api.configuration;

public class PlayerConfig {
    private final String file;
    private final UiConfig uiConfig;

    private PlayerConfig(String file, UiConfig uiConfig) {
        this.file = file;
        this.uiConfig = uiConfig;
    }

    public String getFile() {
        return file;
    }

    public UiConfig getUiConfig() {
        return uiConfig;
    }

    public static class Builder {
        private String file;
        private UiConfig uiConfig;

        public Builder file(String file) {
            this.file = file;
            return this;
        }

        public Builder uiConfig(UiConfig uiConfig) {
            this.uiConfig = uiConfig;
            return this;
        }

        public PlayerConfig build() {
            return new PlayerConfig(file, uiConfig);
        }
    }
}
