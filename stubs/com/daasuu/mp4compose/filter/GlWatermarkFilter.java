// Stand-in for the mp4compose library's GlWatermarkFilter: a bitmap drawn in a corner.
package com.daasuu.mp4compose.filter;

import android.graphics.Bitmap;

public class GlWatermarkFilter extends GlFilter {
    public enum Position {
        RIGHT_BOTTOM
    }

    /**
     * Bitmap and position are ignored; nothing is drawn.
     */
    public GlWatermarkFilter(Bitmap bitmap, Position position) {
    }
}
