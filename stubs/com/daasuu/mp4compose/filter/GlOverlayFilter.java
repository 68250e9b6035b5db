// Stand-in for the mp4compose library's GlOverlayFilter: names the effect for the renderer stand-in.
package com.daasuu.mp4compose.filter;

public class GlOverlayFilter extends GlFilter {
}
