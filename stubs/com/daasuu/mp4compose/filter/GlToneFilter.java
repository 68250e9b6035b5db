// Stand-in for the mp4compose library's GlToneFilter: names the effect for the renderer stand-in.
package com.daasuu.mp4compose.filter;

public class GlToneFilter extends GlFilter {
}
