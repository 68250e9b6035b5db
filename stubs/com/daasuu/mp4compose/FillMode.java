// Stand-in for the mp4compose library's FillMode: how a video is fitted into the output size.
package com.daasuu.mp4compose;

public enum FillMode {
    /**
     * Unlike the library, only the fit mode exists.
     */
    PRESERVE_ASPECT_FIT
}
