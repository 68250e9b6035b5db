// Stand-in for the mp4compose library's GlFilter: a GPU renderer is not rebuilt, so a filter only
// names the effect; Mp4Composer's stand-in draws none.
package com.daasuu.mp4compose.filter;

public class GlFilter {
}
