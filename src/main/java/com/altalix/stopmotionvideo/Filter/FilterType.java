/*
 * Names each video filter and turns one into a fresh mp4compose GlFilter for the encoder.
 * createGlFilter maps each constant to its own filter class built with default settings, and
 * DEFAULT falls through to the base GlFilter. Only LOOK_UP_TABLE uses the Context, to decode its
 * lookup image from resources.
 */
package com.altalix.stopmotionvideo.Filter;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.altalix.stopmotionvideo.R;
import com.daasuu.mp4compose.filter.GlBilateralFilter;
import com.daasuu.mp4compose.filter.GlBoxBlurFilter;
import com.daasuu.mp4compose.filter.GlBrightnessFilter;
import com.daasuu.mp4compose.filter.GlBulgeDistortionFilter;
import com.daasuu.mp4compose.filter.GlCGAColorspaceFilter;
import com.daasuu.mp4compose.filter.GlContrastFilter;
import com.daasuu.mp4compose.filter.GlFilter;
import com.daasuu.mp4compose.filter.GlGaussianBlurFilter;
import com.daasuu.mp4compose.filter.GlGrayScaleFilter;
import com.daasuu.mp4compose.filter.GlHazeFilter;
import com.daasuu.mp4compose.filter.GlInvertFilter;
import com.daasuu.mp4compose.filter.GlLookUpTableFilter;
import com.daasuu.mp4compose.filter.GlMonochromeFilter;
import com.daasuu.mp4compose.filter.GlOverlayFilter;
import com.daasuu.mp4compose.filter.GlSepiaFilter;
import com.daasuu.mp4compose.filter.GlSharpenFilter;
import com.daasuu.mp4compose.filter.GlSphereRefractionFilter;
import com.daasuu.mp4compose.filter.GlToneFilter;
import com.daasuu.mp4compose.filter.GlVignetteFilter;

/**
 * The video filters, in the order of SlideShowVideoActivity's filterName and filterlist.
 */
public enum FilterType {
    DEFAULT, BILATERAL, BOX_BLUR, BRIGHTNESS, BULGE_DISTORTION, CGA_COLORSPACE, CONTRAST, GAUSSIAN_FILTER, GRAY_SCALE,
    HAZE, INVERT, LOOK_UP_TABLE, MONOCHROME, OVERLAY, SEPIA, SHARP, SPHERE_REFRACTION, TONE, VIGNETTE;

    /**
     * Each call builds a new filter and nothing is cached, so the caller owns what it gets. A null
     * filterType throws NullPointerException when the switch runs.
     */
    public static GlFilter createGlFilter(FilterType filterType, Context context) {
        switch (filterType) {
            case BILATERAL:
                return new GlBilateralFilter();
            case BOX_BLUR:
                return new GlBoxBlurFilter();
            case BRIGHTNESS:
                return new GlBrightnessFilter();
            case BULGE_DISTORTION:
                return new GlBulgeDistortionFilter();
            case CGA_COLORSPACE:
                return new GlCGAColorspaceFilter();
            case CONTRAST:
                return new GlContrastFilter();
            case GAUSSIAN_FILTER:
                return new GlGaussianBlurFilter();
            case GRAY_SCALE:
                return new GlGrayScaleFilter();
            case HAZE:
                return new GlHazeFilter();
            case INVERT:
                return new GlInvertFilter();
            case LOOK_UP_TABLE:
                // The bitmap is decoded from R.drawable.look_up on every call and handed to the
                // new filter.
                return new GlLookUpTableFilter(BitmapFactory.decodeResource(context.getResources(), R.drawable.look_up));
            case MONOCHROME:
                return new GlMonochromeFilter();
            case OVERLAY:
                return new GlOverlayFilter();
            case SEPIA:
                return new GlSepiaFilter();
            case SHARP:
                return new GlSharpenFilter();
            case SPHERE_REFRACTION:
                return new GlSphereRefractionFilter();
            case TONE:
                return new GlToneFilter();
            case VIGNETTE:
                return new GlVignetteFilter();
            default:
                // Reached by DEFAULT only, since every other constant has its own case; it returns
                // the base GlFilter, not one of the effect subclasses.
                return new GlFilter();
        }
    }
}
