// Stand-in for the camera library's RxCameraConfig: which camera to open and the preview wishes.
package com.ragnarok.rxcamera.config;

import android.graphics.Point;

public class RxCameraConfig {
    public boolean isFaceCamera;
    public boolean isAutoFocus;
    public int minPreferPreviewFrameRate;
    public int maxPreferPreviewFrameRate;
    public Point preferPreviewSize;
    public boolean isHandleSurfaceEvent;

    @Override
    public String toString() {
        return "RxCameraConfig{face=" + isFaceCamera + ", autoFocus=" + isAutoFocus + ", frameRate=" + minPreferPreviewFrameRate
                + "-" + maxPreferPreviewFrameRate + ", previewSize=" + preferPreviewSize + ", handleSurface=" + isHandleSurfaceEvent + "}";
    }

    public static class Builder {
        private final RxCameraConfig config = new RxCameraConfig();

        public Builder useBackCamera() {
            config.isFaceCamera = false;
            return this;
        }

        public Builder setAutoFocus(boolean autoFocus) {
            config.isAutoFocus = autoFocus;
            return this;
        }

        public Builder setPreferPreviewFrameRate(int min, int max) {
            config.minPreferPreviewFrameRate = min;
            config.maxPreferPreviewFrameRate = max;
            return this;
        }

        /**
         * AcceptSquarePreview is dropped here. The library uses it when it picks a preview size.
         */
        public Builder setPreferPreviewSize(Point size, boolean acceptSquarePreview) {
            config.preferPreviewSize = size;
            return this;
        }

        public Builder setHandleSurfaceEvent(boolean handle) {
            config.isHandleSurfaceEvent = handle;
            return this;
        }

        public RxCameraConfig build() {
            return config;
        }
    }
}
