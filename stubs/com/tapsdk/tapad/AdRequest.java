// Stand-in for the Tap ad SDK's request: the ad space asked for.
package com.tapsdk.tapad;

public class AdRequest {
    final int spaceId;

    private AdRequest(int spaceId) {
        this.spaceId = spaceId;
    }

    public static class Builder {
        private int spaceId;

        public Builder withSpaceId(int spaceId) {
            this.spaceId = spaceId;
            return this;
        }

        public AdRequest build() {
            return new AdRequest(spaceId);
        }
    }
}
