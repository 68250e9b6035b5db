/*
 * Robolectric tests of the camera screen. Taking frames writes PNG files into PATH_TEMP_IMAGE and
 * fills the image strip and its counter. Switching camera, touch focus, removing a frame and
 * clearing all of them act on the same screen. Saving with a name stores the project and its
 * frames in MyDatabase, opens the editor, and lets a later camera screen add to that project. Back
 * with unsaved frames asks before leaving.
 */
package com.altalix.stopmotionvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.altalix.stopmotionvideo.Activity.CameraActivity;
import com.altalix.stopmotionvideo.Activity.SwapAndEditActivity;
import com.altalix.stopmotionvideo.Database.MyDatabase;
import com.altalix.stopmotionvideo.objects.Image;
import com.altalix.stopmotionvideo.objects.MyProject;
import com.altalix.stopmotionvideo.utils.Constant;
import com.ragnarok.rxcamera.RxCamera;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraActivityTest {
    @Before
    public void setUp() {
        // Clears the folders before each test, so the file counts and names checked below start
        // from an empty folder.
        Projects.clearFolders();
    }

    /**
     * Reads a single pixel at the centre of the bitmap. This is enough to tell frames apart and to
     * match the overlay to a frame without comparing whole bitmaps.
     */
    private static int centre(Bitmap bitmap) {
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    @Test
    public void capturesSwitchesFocusesClearsAndRemovesFrames() {
        CameraActivity camera = Projects.takePictures(3);
        RecyclerView strip = camera.findViewById(R.id.rv_image);
        TextView count = camera.findViewById(R.id.tv_count_selected_img);
        File[] files = new File(Constant.PATH_TEMP_IMAGE).listFiles();
        // listFiles returns files in no set order, so they are sorted by name before the first and
        // last are picked.
        Arrays.sort(files);
        assertEquals(3, files.length);
        for (File file : files) {
            assertTrue(file.getName().matches("image_\\d+\\.png"));
        }
        Bitmap first = BitmapFactory.decodeFile(files[0].getPath());
        Bitmap last = BitmapFactory.decodeFile(files[2].getPath());
        assertEquals(1080, last.getWidth());
        assertEquals(1920, last.getHeight());
        // Different centre pixels show that the first and last frames are not the same picture.
        assertTrue(centre(first) != centre(last));
        assertEquals(3, strip.getAdapter().getItemCount());
        assertEquals("3 Image(s)", count.getText().toString());
        ImageView overlay = camera.findViewById(R.id.imageView1);
        // The overlay shows the last frame taken, matched by its centre pixel.
        assertEquals(centre(last), centre(((BitmapDrawable) overlay.getDrawable()).getBitmap()));

        // The screen's RxCamera is a private field, so it is read by reflection to check
        // faceCamera and the focus and metering areas.
        RxCamera rxCamera = ReflectionHelpers.getField(camera, "camera");
        camera.findViewById(R.id.btn_switch_camera).performClick();
        assertTrue(rxCamera.faceCamera);
        camera.findViewById(R.id.button1).performClick();
        assertEquals("4 Image(s)", count.getText().toString());

        // A single finger-down on the preview is enough to set one focus area with weight 1000.
        // The metering areas are the very same list object.
        camera.findViewById(R.id.preview_surface).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertEquals(1000, rxCamera.focusAreas.get(0).weight);
        assertSame(rxCamera.focusAreas, rxCamera.meteringAreas);

        // Runs pending main-thread work so the strip lays out its rows.
        // findViewHolderForAdapterPosition returns null for a row that has not been laid out.
        shadowOf(Looper.getMainLooper()).idle();
        strip.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_cancel).performClick();
        assertEquals(3, strip.getAdapter().getItemCount());
        // After a frame is removed or all are cleared, the counter reads "Image (s)" with a space,
        // unlike after a capture. These assertions fix each form exactly.
        assertEquals("3 Image (s)", count.getText().toString());

        camera.findViewById(R.id.btn_clear).performClick();
        assertEquals(0, strip.getAdapter().getItemCount());
        assertEquals("0 Image (s)", count.getText().toString());
    }

    @Test
    public void savesANamedProjectAndAddsToItWhenReopened() {
        CameraActivity camera = Robolectric.setupActivity(CameraActivity.class);
        // With no frames taken, next only shows the nullimg toast.
        camera.findViewById(R.id.iv_next).performClick();
        assertEquals(camera.getString(R.string.nullimg), ShadowToast.getTextOfLatestToast());

        camera = Projects.takePictures(2);
        // An empty name shows a toast and leaves the name dialog open. A real name saves the
        // project and closes the dialog.
        Projects.save(camera, "");
        assertEquals("Please Enter Project name", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        Projects.nameAndSave("Walk");
        assertFalse(dialog.isShowing());

        MyDatabase db = new MyDatabase(RuntimeEnvironment.getApplication());
        ArrayList<MyProject> projects = db.getAllProject();
        assertEquals(1, projects.size());
        MyProject walk = projects.get(0);
        assertEquals("Walk", walk.getName());
        ArrayList<Image> frames = db.getImageData(walk.getId());
        assertEquals(2, frames.size());
        // The project's cover is the path of its first frame. Each frame's bucket is the name of
        // the folder it was saved in.
        assertEquals(frames.get(0).getPath(), walk.getImage());
        assertEquals("TempImage", frames.get(0).getBucket());
        // Saving starts the editor with the project's id and name as extras, and finishes the
        // camera screen.
        Intent editor = shadowOf(camera).getNextStartedActivity();
        assertEquals(SwapAndEditActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(walk.getId(), editor.getStringExtra("ProjectId"));
        assertEquals("Walk", editor.getStringExtra("ProjectName"));
        assertTrue(camera.isFinishing());

        // Reopening the camera with those same extras loads the project's two saved frames back
        // into the strip.
        Intent reopen = new Intent(RuntimeEnvironment.getApplication(), CameraActivity.class)
                .putExtra("ProjectId", walk.getId()).putExtra("ProjectName", "Walk");
        ActivityController<CameraActivity> controller = Robolectric.buildActivity(CameraActivity.class, reopen).setup();
        CameraActivity again = controller.get();
        RecyclerView strip = again.findViewById(R.id.rv_image);
        assertEquals(2, strip.getAdapter().getItemCount());
        again.findViewById(R.id.button1).performClick();
        RxCamera rxCamera = ReflectionHelpers.getField(again, "camera");
        // Pausing and stopping closes the camera, and restart and resume open it again. After two
        // more captures and next, there is still one project, now holding four frames.
        controller.pause().stop();
        assertFalse(rxCamera.isOpenCamera());
        controller.restart().resume();
        again.findViewById(R.id.button1).performClick();
        again.findViewById(R.id.iv_next).performClick();
        assertEquals(1, db.projectCount());
        assertEquals(4, db.getImageData(walk.getId()).size());
    }

    @Test
    public void backWithFramesAsksToSaveAndNoLeavesWithoutSaving() {
        CameraActivity camera = Projects.takePictures(1);
        camera.onBackPressed();
        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("Would you like to save project?", dialog.getMessage().toString());
        // The neutral button leaves without saving. Idling runs the posted work, after which the
        // screen is finishing and no project exists.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(camera.isFinishing());
        assertEquals(0, new MyDatabase(camera).projectCount());
    }
}
