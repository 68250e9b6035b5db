// Stand-in for the mp4compose library's GlInvertFilter: names the effect for the renderer stand-in.
package com.daasuu.mp4compose.filter;

public class GlInvertFilter extends GlFilter {
}
