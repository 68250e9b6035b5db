package com.altalix.stopmotionvideo.helper;

/**
 * Told the percent done while VideoUtils encodes the frames.
 */
public interface OnUpdateProcessingVideo {
    /**
     * Called on each step; progress is a percent, 0 to 100.
     */
    void uploadIUVideo(int progress);
}
