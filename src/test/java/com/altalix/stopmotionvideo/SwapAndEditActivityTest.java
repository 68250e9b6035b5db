/*
 * Drives the frame editor: each test clears the folders, saves a project named "Walk" through the
 * camera helper and opens the editor from the intent the camera started. The project id from that
 * intent is kept to read the stored image rows from the database. Drags built from MotionEvents
 * reorder or swipe rows. The tests then check the adapter count, the stored paths and the frame
 * order handed on to the video screen.
 */
package com.altalix.stopmotionvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.altalix.stopmotionvideo.Activity.CameraActivity;
import com.altalix.stopmotionvideo.Activity.SlideShowVideoActivity;
import com.altalix.stopmotionvideo.Activity.SwapAndEditActivity;
import com.altalix.stopmotionvideo.Database.MyDatabase;
import com.altalix.stopmotionvideo.objects.Image;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SwapAndEditActivityTest {
    /**
     * Reads the image rows that the camera and editor screens write for the project.
     */
    private MyDatabase db;
    private SwapAndEditActivity edit;
    private RecyclerView frames;
    /**
     * Set by openEditor from the intent; savedPaths and the count checks read it.
     */
    private String projectId;

    @Before
    public void setUp() {
        Projects.clearFolders();
        db = new MyDatabase(RuntimeEnvironment.getApplication());
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Saves a project through the camera and opens the editor as the camera does. */
    private void openSaved(int count) {
        CameraActivity camera = Projects.saveNew("Walk", count);
        openEditor(shadowOf(camera).getNextStartedActivity());
    }

    private void openEditor(Intent intent) {
        projectId = intent.getStringExtra("ProjectId");
        edit = Robolectric.buildActivity(SwapAndEditActivity.class, intent).setup().get();
        frames = edit.findViewById(R.id.rv_image);
        // Idling lets the list lay out its rows, so row() finds view holders.
        idle(50);
    }

    private List<String> savedPaths() {
        List<String> paths = new ArrayList<>();
        for (Image image : db.getImageData(projectId)) {
            paths.add(image.getPath());
        }
        return paths;
    }

    private View row(int position) {
        return frames.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Touches a row, moves by the given offsets a step at a time, and lets go. */
    private void drag(int position, boolean longPress, float dx, float dy) {
        View row = row(position);
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        frames.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        if (longPress) {
            row.findViewById(R.id.thumbnail).performLongClick();
        }
        for (int step = 1; step <= 20; step++) {
            // Offsets grow linearly: for dx 300, step 5 is at x + 75 and step 20 at x + 300.
            frames.dispatchTouchEvent(MotionEvent.obtain(time, time + 50 * step, MotionEvent.ACTION_MOVE, x + dx * step / 20, y + dy * step / 20, 0));
            idle(50);
        }
        frames.dispatchTouchEvent(MotionEvent.obtain(time, time + 1100, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        idle(1000);
    }

    @Test
    public void reordersRemovesPreviewsAndMakesTheVideoInTheNewOrder() {
        openSaved(3);
        List<String> abc = savedPaths();
        assertEquals(3, frames.getAdapter().getItemCount());

        // Moving row 0 down by the span from its top to row 2's bottom puts it last: A, B, C
        // becomes B, C, A.
        drag(0, true, 0, row(2).getBottom() - row(0).getTop());
        edit.findViewById(R.id.iv_next).performClick();
        Intent video = shadowOf(edit).getNextStartedActivity();
        assertEquals(SlideShowVideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals(Arrays.asList(abc.get(1), abc.get(2), abc.get(0)), video.getStringArrayListExtra("IMAGE_ARR"));
        assertEquals("Walk", video.getStringExtra("ProjectName"));

        // Row 0 is now B, and the stored list afterwards reads A, C, so deleting a row removes its
        // stored image while the stored order stays A, C.
        row(0).findViewById(R.id.iv_cancel).performClick();
        idle(50);
        assertEquals(2, frames.getAdapter().getItemCount());
        assertEquals(Arrays.asList(abc.get(0), abc.get(2)), savedPaths());

        row(0).findViewById(R.id.thumbnail).performClick();
        assertEquals(View.VISIBLE, edit.findViewById(R.id.iv_large).getVisibility());
    }

    @Test
    public void addsFramesThroughTheCameraToTheSameProject() {
        openSaved(2);
        // Add sends the project id and name to the camera and finishes the editor, so frames join
        // this project.
        edit.findViewById(R.id.iv_add).performClick();
        Intent intent = shadowOf(edit).getNextStartedActivity();
        assertEquals(projectId, intent.getStringExtra("ProjectId"));
        assertEquals("Walk", intent.getStringExtra("ProjectName"));
        assertTrue(edit.isFinishing());

        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, intent).setup().get();
        // The camera opened with that intent lists the 2 existing frames; one more picture gives
        // 3, and the database still holds a single project.
        assertEquals(2, ((RecyclerView) camera.findViewById(R.id.rv_image)).getAdapter().getItemCount());
        camera.findViewById(R.id.button1).performClick();
        camera.findViewById(R.id.iv_next).performClick();
        openEditor(shadowOf(camera).getNextStartedActivity());
        assertEquals(3, frames.getAdapter().getItemCount());
        assertEquals(1, db.projectCount());
    }

    @Test
    public void aSwipeDismissesFromTheListOnlyAndMovesStepByStep() {
        openSaved(3);
        List<String> abc = savedPaths();
        // A full-width swipe on row 1 drops it from the list, yet the database still counts 3
        // images.
        drag(1, false, frames.getWidth(), 0);
        assertEquals(2, frames.getAdapter().getItemCount());
        assertEquals(3, db.getTotalImage(projectId));

        // 1.2 row heights moves row 0 by one place: the remaining A, C becomes C, A.
        drag(0, true, 0, row(0).getHeight() * 1.2f);
        edit.findViewById(R.id.iv_next).performClick();
        assertEquals(Arrays.asList(abc.get(2), abc.get(0)), shadowOf(edit).getNextStartedActivity().getStringArrayListExtra("IMAGE_ARR"));
    }
}
