/*
 * Runs the video-making screen end to end: setUp clears the app folders, takes three pictures
 * through the camera, opens the screen with those frame paths and the project name, and waits for
 * the processing panel to hide. Tests then click filter, size, speed, music and export controls
 * and check the files written to the temp and video folders. The files are probed with external
 * ffprobe and ffmpeg processes, which must be runnable from the PATH. waitFor idles the main
 * looper between real sleeps, so work running outside the looper has wall time to progress.
 */
package com.altalix.stopmotionvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.altalix.stopmotionvideo.Activity.LoadMusicActivity;
import com.altalix.stopmotionvideo.Activity.MainActivity;
import com.altalix.stopmotionvideo.Activity.SlideShowVideoActivity;
import com.altalix.stopmotionvideo.objects.MusicMP3;
import com.altalix.stopmotionvideo.utils.Constant;
import com.daasuu.mp4compose.filter.GlSepiaFilter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SlideShowVideoActivityTest {
    /**
     * TEST is the plain encode; TEST1 is the output after filter or music steps and is expected to
     * exist once setUp is done. SAVED is the export target, named after the project name passed in
     * setUp.
     */
    private static final File TEST = new File(Constant.PATH_TEMP + "test.mp4");
    private static final File TEST1 = new File(Constant.PATH_TEMP + "test1.mp4");
    private static final File SAVED = new File(Constant.PATH_VIDEO + "Walk.mp4");

    private SlideShowVideoActivity screen;
    private ArrayList<String> frames;

    @Before
    public void setUp() throws Exception {
        Projects.clearFolders();
        Projects.takePictures(3);
        // Sorting by path gives the order that the colour check compares against the video's
        // frames.
        File[] files = new File(Constant.PATH_TEMP_IMAGE).listFiles();
        Arrays.sort(files);
        frames = new ArrayList<>();
        for (File file : files) {
            frames.add(file.getPath());
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SlideShowVideoActivity.class)
                .putStringArrayListExtra("IMAGE_ARR", frames).putExtra("ProjectName", "Walk");
        // setup() takes the screen through create, start and resume, where processing begins;
        // waitUntilDone then waits for it.
        screen = Robolectric.buildActivity(SlideShowVideoActivity.class, intent).setup().get();
        waitUntilDone();
    }

    private void waitUntilDone() throws InterruptedException {
        View progress = screen.findViewById(R.id.lnprocess);
        waitFor(() -> progress.getVisibility() != View.VISIBLE);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 1200 rounds of 50 ms sleep, about 60 s of wall time; after that the assertTrue
        // fails rather than letting the test hang.
        for (int i = 0; i < 1200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Standard output is read to the end before waitFor, so the process cannot stall on a full
     * pipe; standard error is not read.
     */
    private static String run(String... command) throws Exception {
        Process process = new ProcessBuilder(command).start();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = process.getInputStream()) {
            in.transferTo(out);
        }
        process.waitFor();
        // ISO-8859-1 maps each byte to one char with values 0 to 255, so the raw pixel bytes can
        // be compared as chars.
        return out.toString(StandardCharsets.ISO_8859_1);
    }

    private static String streams(File video) throws Exception {
        // csv=p=0 prints one codec name per line, so "h264\naac" means a video stream followed by
        // an audio stream.
        return run("ffprobe", "-v", "error", "-show_entries", "stream=codec_name", "-of", "csv=p=0", video.getPath()).trim();
    }

    private String playing() {
        return shadowOf((VideoView) screen.findViewById(R.id.showvideo)).getVideoPath();
    }

    /** Taps the card at the given place of a card strip, as a user does. */
    private void tapCard(int strip, int position) {
        // Scroll first and idle so the item is laid out; findViewHolderForAdapterPosition gives
        // null for an item that has no view yet.
        RecyclerView cards = screen.findViewById(strip);
        cards.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        cards.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private void pickSong(int position) throws Exception {
        screen.findViewById(R.id.layout_music).performClick();
        tapCard(R.id.rv_music, position);
        waitUntilDone();
    }

    @Test
    public void makesTheVideoFromTheFramesInOrder() throws Exception {
        assertEquals("Processing 100%", ((TextView) screen.findViewById(R.id.tv_upload)).getText().toString());
        assertEquals("h264", streams(TEST));
        // Scaling each frame to 1x1 in rgb24 gives 3 bytes per frame, so 9 chars means exactly
        // three frames, one per picture.
        String pixels = run("ffmpeg", "-v", "error", "-i", TEST.getPath(), "-vf", "scale=1:1", "-f", "rawvideo", "-pix_fmt", "rgb24", "-");
        assertEquals(9, pixels.length());
        for (int i = 0; i < 3; i++) {
            // One fixed pixel of each picture is compared to the matching frame within 40 per
            // channel, since encoding shifts colours.
            int colour = BitmapFactory.decodeFile(frames.get(i)).getPixel(540, 960);
            assertEquals(Color.red(colour), pixels.charAt(3 * i), 40);
            assertEquals(Color.green(colour), pixels.charAt(3 * i + 1), 40);
            assertEquals(Color.blue(colour), pixels.charAt(3 * i + 2), 40);
        }
        // With no filter or song chosen, TEST1 is expected to equal TEST byte for byte.
        assertTrue(Arrays.equals(Files.readAllBytes(TEST.toPath()), Files.readAllBytes(TEST1.toPath())));
        assertEquals(TEST.getPath(), playing());
    }

    @Test
    public void aFilterReEncodesWithItsGlFilter() throws Exception {
        // Deleting TEST1 first makes the exists check prove that the filter run wrote it again.
        TEST1.delete();
        tapCard(R.id.rv_filter, 14);
        assertTrue(ReflectionHelpers.getField(screen, "glFilter") instanceof GlSepiaFilter);
        waitUntilDone();
        assertTrue(TEST1.exists());
        assertEquals(TEST1.getPath(), playing());
    }

    @Test
    public void eachSizeSetsItsWidthAndHeight() throws Exception {
        screen.findViewById(R.id.layout_size).performClick();
        // Expected width and height for each size card, in strip order; every pick waits for the
        // re-encode before the fields are read.
        int[][] sizes = {{1080, 1920}, {500, 1200}, {600, 1200}, {300, 400}, {1080, 1080}, {400, 300}, {1200, 700}, {1200, 500}};
        for (int i = 0; i < sizes.length; i++) {
            tapCard(R.id.rv_size, i);
            waitUntilDone();
            assertEquals((int) ReflectionHelpers.getField(screen, "width"), sizes[i][0]);
            assertEquals((int) ReflectionHelpers.getField(screen, "height"), sizes[i][1]);
        }
    }

    @Test
    public void theSpeedBarSetsTheTimeScale() throws Exception {
        screen.findViewById(R.id.layout_speed).performClick();
        ((SeekBar) screen.findViewById(R.id.sb_speed)).setProgress(3);
        assertEquals(3, (int) ReflectionHelpers.getField(screen, "scaleVideo"));
        waitUntilDone();
    }

    @Test
    public void aSongFromTheListOrThePickerIsMuxedIn() throws Exception {
        pickSong(2);
        // Picking the third song is expected to leave its audio as an .aac file in the temp image
        // folder.
        assertTrue(new File(Constant.PATH_TEMP_IMAGE + "Bedrock.aac").exists());
        assertEquals("h264\naac", streams(TEST1));
        assertEquals(TEST1.getPath(), playing());

        TEST1.delete();
        screen.findViewById(R.id.img_pick_music).performClick();
        // The picker is started for a result with code 500; the test builds it from that intent,
        // taps its first song and hands the result back with receiveResult.
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(500, request.requestCode);
        LoadMusicActivity picker = Robolectric.buildActivity(LoadMusicActivity.class, request.intent).setup().get();
        // The picker's song list is taken to be the first child of its content view.
        RecyclerView songs = (RecyclerView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        shadowOf(Looper.getMainLooper()).idle();
        songs.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.layout_click_filter).performClick();
        Intent result = shadowOf(picker).getResultIntent();
        assertTrue(picker.isFinishing());
        shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK, result);
        waitUntilDone();
        assertEquals("h264\naac", streams(TEST1));
    }

    @Test
    public void exportSavesTheVideoWithTheSongAndGoesHome() throws Exception {
        pickSong(2);
        screen.findViewById(R.id.layout_export).performClick();
        waitUntilDone();
        assertEquals("h264\naac", streams(SAVED));
        // Export leaves no intermediate test2.mp4 in the temp folder.
        assertFalse(new File(Constant.PATH_TEMP + "test2.mp4").exists());
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Save video successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void exportWithoutASongStillSavesAndBackNoLeavesWithoutSaving() throws Exception {
        screen.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        waitUntilDone();
        assertEquals("h264", streams(SAVED));
        assertTrue(screen.isFinishing());

        SAVED.delete();
        // Calling setUp again clears the folders and builds a fresh screen, so the neutral-button
        // half starts from nothing saved.
        setUp();
        screen.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
        assertFalse(SAVED.exists());
    }

    @Test
    public void aSongThatCannotBeReadLeavesTheVideoAsItWas() throws Exception {
        byte[] before = Files.readAllBytes(TEST1.toPath());
        screen.findViewById(R.id.img_pick_music).performClick();
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("music", new MusicMP3(false, "Gone", "Gone", "gone.aac", "")));
        waitUntilDone();
        assertTrue(Arrays.equals(before, Files.readAllBytes(TEST1.toPath())));
        assertFalse(screen.isFinishing());
    }
}
