// Stand-in for the mp4compose library's GlLookUpTableFilter: colours mapped through a lookup image.
package com.daasuu.mp4compose.filter;

import android.graphics.Bitmap;

public class GlLookUpTableFilter extends GlFilter {
    /**
     * The lookup bitmap is ignored here.
     */
    public GlLookUpTableFilter(Bitmap lookUpTable) {
    }
}
