package com.altalix.stopmotionvideo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;

import com.altalix.stopmotionvideo.Activity.CameraActivity;
import com.altalix.stopmotionvideo.utils.Constant;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

/**
 * Makes projects the way a user does, through the camera screen.
 */
final class Projects {
    private Projects() {
    }

    /** Opens the camera and takes the given number of pictures, a moment apart. */
    static CameraActivity takePictures(int count) {
        // setupActivity takes the camera through create, start and resume, so its buttons can be
        // clicked at once.
        CameraActivity camera = Robolectric.setupActivity(CameraActivity.class);
        for (int i = 0; i < count; i++) {
            camera.findViewById(R.id.button1).performClick();
            // Runs what each click posted to the main looper and moves the clock on 5 ms, so no
            // two presses fall at the same instant.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5));
        }
        return camera;
    }

    /** Presses next on the camera and saves under the given name in the naming dialog. */
    static void save(CameraActivity camera, String name) {
        camera.findViewById(R.id.iv_next).performClick();
        nameAndSave(name);
    }

    /**
     * Acts on whichever dialog was shown last, so it must follow the click that opens the naming
     * dialog.
     */
    static void nameAndSave(String name) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_save)).setText(name);
        dialog.findViewById(R.id.bt_save).performClick();
    }

    static CameraActivity saveNew(String name, int frames) {
        CameraActivity camera = takePictures(frames);
        save(camera, name);
        return camera;
    }

    /** The app's folders keep files from test to test; each test starts with them empty. */
    static void clearFolders() {
        delete(new File(Constant.PATH));
    }

    /**
     * Children go first because a folder must be empty before it can be deleted. listFiles gives
     * null for a plain file or a missing path, so a folder that is not there is passed over.
     * Results of delete are ignored.
     */
    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
