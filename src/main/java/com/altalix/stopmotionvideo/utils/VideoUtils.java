package com.altalix.stopmotionvideo.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.altalix.stopmotionvideo.helper.OnUpdateProcessingVideo;

import org.jcodec.api.SequenceEncoder;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Encodes the images, in order, into an H.264 MP4, one frame per image.
 */
public class VideoUtils {
    /**
     * Five images make one second of video.
     */
    private static final int FRAME_RATE = 5;
    /** Told the percent done after each frame; set by whoever starts makeVideo_. */
    public static OnUpdateProcessingVideo onUpdateProcessingVideo;

    private final ArrayList<String> paths;
    private final String out;

    public VideoUtils(Context context, ArrayList<String> paths, String out) {
        this.paths = paths;
        this.out = out;
    }

    /**
     * Writes the video to out and returns out. Every frame takes the size of the first image,
     * rounded down to even numbers as H.264 needs.
     */
    public String makeVideo_() {
        try {
            SequenceEncoder encoder = SequenceEncoder.createSequenceEncoder(new File(out), FRAME_RATE);
            int width = 0;
            int height = 0;
            for (int i = 0; i < paths.size(); i++) {
                Bitmap bitmap = BitmapFactory.decodeFile(paths.get(i));
                if (i == 0) {
                    // Clearing the low bit rounds down to even, so 1081x1921 becomes 1080x1920.
                    width = bitmap.getWidth() & ~1;
                    height = bitmap.getHeight() & ~1;
                }
                // Later images of another size are stretched to the first one's size, not cropped.
                encoder.encodeNativeFrame(toPicture(Bitmap.createScaledBitmap(bitmap, width, height, true)));
                if (onUpdateProcessingVideo != null) {
                    // Whole percent; with 3 images it reports 33, 66, 100, and the last frame
                    // always gives 100.
                    onUpdateProcessingVideo.uploadIUVideo((i + 1) * 100 / paths.size());
                }
            }
            encoder.finish();
        } catch (IOException e) {
            Log.e("VideoUtils", "encoding failed", e);
        }
        return out;
    }

    private static Picture toPicture(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        Picture picture = Picture.create(width, height, ColorSpace.RGB);
        byte[] rgb = picture.getPlaneData(0);
        for (int i = 0; i < pixels.length; i++) {
            // Each channel moves from 0..255 to -128..127 before it is stored as a byte: 255
            // becomes 127, 0 becomes -128.
            rgb[3 * i] = (byte) (((pixels[i] >> 16) & 0xff) - 128);
            rgb[3 * i + 1] = (byte) (((pixels[i] >> 8) & 0xff) - 128);
            rgb[3 * i + 2] = (byte) ((pixels[i] & 0xff) - 128);
        }
        return picture;
    }
}
