// Stand-in for the mp4compose library's GlCGAColorspaceFilter: names the effect for the renderer stand-in.
package com.daasuu.mp4compose.filter;

public class GlCGAColorspaceFilter extends GlFilter {
}
