/*
 * Robolectric tests of the project list screen. Projects come newest first with their image
 * counts, a tap opens the editor, and an empty list shows the empty layout. A swipe past the
 * threshold deletes a project, its images and its cover file after a delay; a tap within that
 * delay, a short swipe, or scrolling keeps it. A new swipe applies the pending delete at once.
 */
package com.altalix.stopmotionvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.altalix.stopmotionvideo.Activity.CameraActivity;
import com.altalix.stopmotionvideo.Activity.ProjectActivity;
import com.altalix.stopmotionvideo.Activity.SwapAndEditActivity;
import com.altalix.stopmotionvideo.Database.MyDatabase;
import com.altalix.stopmotionvideo.objects.MyProject;
import com.altalix.stopmotionvideo.utils.Constant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProjectActivityTest {
    private MyDatabase db;
    private ProjectActivity screen;
    private ListView list;

    @Before
    public void setUp() {
        // Clears the folders so the frame files each test saves and checks start fresh.
        Projects.clearFolders();
        db = new MyDatabase(RuntimeEnvironment.getApplication());
    }

    private void open() {
        screen = Robolectric.setupActivity(ProjectActivity.class);
        list = screen.findViewById(R.id.rv_project);
        // Lets the work posted during start-up run before any rows are read.
        idle(Duration.ofMillis(50));
    }

    private static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /**
     * row is a child index among the visible rows, not an adapter position.
     */
    private String name(int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.tv_name)).getText().toString();
    }

    /** Drags the row sideways by the given share of the list's width and lets go. */
    private void swipe(int row, float share) {
        // Touches down at x = 10 and makes four moves 100 ms apart, each adding a quarter of the
        // distance, then lifts at 500 ms. For a 1000 px list with share 0.75 the moves reach
        // 197.5, 385, 572.5 and 760. A negative share swipes left.
        View child = list.getChildAt(row);
        float y = child.getTop() + child.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 10, y, 0));
        for (int step = 1; step <= 4; step++) {
            list.dispatchTouchEvent(MotionEvent.obtain(time, time + 100 * step, MotionEvent.ACTION_MOVE, 10 + list.getWidth() * share * step / 4, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 500, MotionEvent.ACTION_UP, 10 + list.getWidth() * share, y, 0));
    }

    @Test
    public void listsOpensAndSwipesProjectsAway() {
        Projects.saveNew("Walk", 2);
        Projects.saveNew("Jump", 1);
        // Newest first, so index 0 is Jump. Its cover path is kept to check that the file is
        // deleted.
        String jumpFrame = db.getAllProject().get(0).getImage();
        open();
        assertEquals(2, list.getCount());
        assertEquals("Jump", name(0));
        assertEquals("Walk", name(1));
        assertEquals("2 Image(s)", ((TextView) list.getChildAt(1).findViewById(R.id.tv_count)).getText().toString());

        // A tap on a project with frames starts the editor with that project's name and id.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent editor = shadowOf(screen).getNextStartedActivity();
        assertEquals(SwapAndEditActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals("Walk", editor.getStringExtra("ProjectName"));
        assertEquals(db.getAllProject().get(1).getId(), editor.getStringExtra("ProjectId"));

        swipe(0, 0.75f);
        // The delete waits: the project is still there at 2900 ms and gone by 3100 ms. Only Walk's
        // two images remain, Jump's cover file is removed, the list shrinks and a toast is shown.
        idle(Duration.ofMillis(2900));
        assertEquals(2, db.projectCount());
        idle(Duration.ofMillis(200));
        assertEquals(1, db.projectCount());
        assertEquals(2, db.imageProjectCount());
        assertFalse(new File(jumpFrame).exists());
        assertEquals(1, list.getCount());
        assertEquals("Walk", name(0));
        assertEquals("Project deleted successfully.", ShadowToast.getTextOfLatestToast());

        swipe(0, 0.75f);
        // A tap on the swiped row during the wait keeps the project and slides the row back to x =
        // 0.
        list.performItemClick(list.getChildAt(0), 0, 0);
        idle(Duration.ofSeconds(4));
        assertEquals(1, db.projectCount());
        assertEquals(0f, list.getChildAt(0).getTranslationX(), 0f);

        // Next opens the camera, and back finishes the screen.
        screen.findViewById(R.id.iv_next).performClick();
        assertEquals(CameraActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        screen.findViewById(R.id.iv_back).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void emptyListAndAProjectWithoutImages() {
        open();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_empty).getVisibility());

        // A project with no images and a cover path that does not exist. Once it is listed, a tap
        // opens the camera instead of the editor and shows the nullimg toast.
        MyProject bare = new MyProject();
        bare.setName("Bare");
        bare.setImage(Constant.PATH_TEMP_IMAGE + "gone.png");
        db.addUpdateProjectData(bare);
        open();
        assertEquals(View.GONE, screen.findViewById(R.id.layout_empty).getVisibility());
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals(CameraActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals(screen.getString(R.string.nullimg), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void swipeRulesThresholdScrollingAndANewSwipe() {
        Projects.saveNew("Walk", 1);
        Projects.saveNew("Jump", 1);
        Projects.saveNew("Spin", 1);
        open();

        // A swipe of 0.3 of the width stays under the threshold, so nothing is deleted.
        swipe(0, 0.3f);
        idle(Duration.ofSeconds(4));
        assertEquals(3, db.projectCount());

        // The list's scroll listener is a private field, read by reflection. While it reports
        // touch scrolling, swipes are ignored; idle turns them back on.
        AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(list, "mOnScrollListener");
        scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        swipe(0, 0.75f);
        idle(Duration.ofSeconds(4));
        assertEquals(3, db.projectCount());
        scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);

        // Rows are Spin, Jump, Walk. Starting the second swipe deletes Spin at once, so Jump and
        // Walk remain. Jump is deleted after the wait, leaving only Walk.
        swipe(0, 0.75f);
        swipe(1, -0.75f);
        assertEquals(2, db.projectCount());
        assertEquals("Walk", db.getAllProject().get(1).getName());
        idle(Duration.ofSeconds(4));
        assertEquals(1, db.projectCount());
        assertEquals("Walk", db.getAllProject().get(0).getName());
    }
}
