// Stand-in for the camera library's CameraUtil: maps a point of the preview view into the camera's
// area space, -1000..1000 on both axes.
package com.ragnarok.rxcamera.config;

import android.graphics.Point;
import android.graphics.Rect;

public class CameraUtil {
    public static Rect transferCameraAreaFromOuterSize(Point center, Point outerSize, int size) {
        int left = clamp(center.x * 2000 / Math.max(outerSize.x, 1) - 1000 - size / 2);
        int top = clamp(center.y * 2000 / Math.max(outerSize.y, 1) - 1000 - size / 2);
        return new Rect(left, top, clamp(left + size), clamp(top + size));
    }

    private static int clamp(int value) {
        return Math.max(-1000, Math.min(1000, value));
    }
}
