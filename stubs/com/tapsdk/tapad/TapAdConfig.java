// Stand-in for the Tap ad SDK's init settings: holds the app's answers.
package com.tapsdk.tapad;

public class TapAdConfig {
    private long mediaId;
    private String mediaName;

    public static class Builder {
        private final TapAdConfig config = new TapAdConfig();

        public Builder withMediaId(long mediaId) {
            config.mediaId = mediaId;
            return this;
        }

        public Builder withMediaName(String mediaName) {
            config.mediaName = mediaName;
            return this;
        }

        public TapAdConfig build() {
            return config;
        }
    }
}
