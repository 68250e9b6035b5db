// Stand-in for the mp4compose library's GlFilterGroup: filters applied one after another.
package com.daasuu.mp4compose.filter;

public class GlFilterGroup extends GlFilter {
    /**
     * The filters are dropped; the library chains them.
     */
    public GlFilterGroup(GlFilter... filters) {
    }
}
