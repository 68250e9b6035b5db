/*
 * A Robolectric test that each of the three main-screen buttons starts its own screen.
 */
package com.altalix.stopmotionvideo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.altalix.stopmotionvideo.Activity.CameraActivity;
import com.altalix.stopmotionvideo.Activity.MainActivity;
import com.altalix.stopmotionvideo.Activity.ProjectActivity;
import com.altalix.stopmotionvideo.Activity.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void eachWayOpensItsScreen() {
        Activity main = Robolectric.setupActivity(MainActivity.class);
        // buttons and screens are parallel arrays: entry i of each belongs together.
        // getNextStartedActivity removes the intent it returns, so each pass sees only the screen
        // its own click just started.
        int[] buttons = {R.id.btn_new_project, R.id.btn_my_projects, R.id.btn_settings};
        Class<?>[] screens = {CameraActivity.class, ProjectActivity.class, SettingsActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
