package com.altalix.stopmotionvideo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.altalix.stopmotionvideo.Activity.MainActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app under Robolectric, its host: opens MainActivity and lists the texts and, in
 * brackets, the controls of the screen in front and of its open dialog. Each line typed names a
 * control to tap, or "type" and a text for the text fields; the screen it opens comes to the front.
 * "back" presses back, an empty line shows the screen again, "quit" ends.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1600dp-h1000dp")
public class AppStart {
    public static void main(String[] args) {
        System.exit(new JUnitCore().run(AppStart.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
        List<Activity> screens = new ArrayList<>();
        screens.add(Robolectric.setupActivity(MainActivity.class));
        while (true) {
            // Each step takes the user a second, so the clock moves on and delayed work runs.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Intent next = shadowOf(screens.get(0)).getNextStartedActivity();
            if (next != null) {
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                screens.add(Robolectric.buildActivity(type, next).setup().get());
            }
            screens.removeIf(Activity::isFinishing);
            if (screens.isEmpty()) {
                return;
            }
            Activity screen = screens.get(screens.size() - 1);
            List<View> controls = new ArrayList<>();
            editTexts.clear();
            System.out.println("== " + screen.getClass().getSimpleName());
            collect(screen.getWindow().getDecorView(), controls);
            if (ShadowToast.getLatestToast() != null) {
                System.out.println("   (toast) " + ShadowToast.getTextOfLatestToast());
                ShadowToast.reset();
            }
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                collect(dialog.getWindow().getDecorView(), controls);
            }
            String line = input.readLine();
            if (line == null || line.equals("quit")) {
                return;
            }
            if (line.startsWith("type ")) {
                for (View control : editTexts) {
                    ((TextView) control).setText(line.substring(5));
                }
            }
            if (line.equals("back")) {
                screen.onBackPressed();
            }
            for (View control : controls) {
                if (label(control).equalsIgnoreCase(line) && control.getParent() instanceof AdapterView) {
                    AdapterView<?> list = (AdapterView<?>) control.getParent();
                    list.performItemClick(control, list.getPositionForView(control), 0);
                } else if (label(control).equalsIgnoreCase(line)) {
                    control.performClick();
                }
            }
        }
    }

    /** A control's text, else the first text inside it, else its id's name. */
    private static String label(View view) {
        String text = firstText(view);
        return !text.isEmpty() || view.getId() <= 0 ? text : view.getResources().getResourceEntryName(view.getId());
    }

    private static String firstText(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String text = firstText(((ViewGroup) view).getChildAt(i));
            if (!text.isEmpty()) {
                return text;
            }
        }
        return "";
    }

    /** Lists the visible texts, and each control in brackets by its label. */
    private static final List<View> editTexts = new ArrayList<>();

    private static void collect(View view, List<View> controls) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if ((view.hasOnClickListeners() || view.getParent() instanceof AdapterView) && !label(view).isEmpty()) {
            controls.add(view);
            System.out.println("   [" + label(view) + "]");
        } else if (view instanceof EditText) {
            editTexts.add(view);
            System.out.println("   <" + ((EditText) view).getHint() + ": type ...>");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), controls);
            }
        }
    }
}
