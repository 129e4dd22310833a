// Stand-in for vivo's ad SDK, which can't be had here; not the real SDK.
package com.vivo.mobilead.video;

public class VideoAdParams {
    private final String positionId;

    private VideoAdParams(Builder builder) {
        positionId = builder.positionId;
    }

    String getPositionId() {
        return positionId;
    }

    public static class Builder {
        private final String positionId;

        public Builder(String positionId) {
            this.positionId = positionId;
        }

        public VideoAdParams build() {
            return new VideoAdParams(this);
        }
    }
}
