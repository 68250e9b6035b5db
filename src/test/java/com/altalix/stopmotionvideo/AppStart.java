package com.altalix.stopmotionvideo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.altalix.stopmotionvideo.Activity.MainActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Starts the app under Robolectric, its host: opens MainActivity and lists the texts and, in
 * brackets, the controls of the screen in front and of its open dialog. Each line typed names a
 * control to tap ("NAME N" the Nth of that name), or "type" and a text for the text fields; the
 * screen it opens comes to the front, and a link to elsewhere is printed. "swipe N", "drag N M" and
 * "seek N" move a finger over the list's rows or the seek bar. "back" presses back, an empty line
 * shows the screen again, "quit" ends.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1600dp-h1000dp")
public class AppStart {
    /**
     * Runs the one test through JUnit so the tool starts from a plain main; it exits with 0 only
     * if the test passed.
     */
    public static void main(String[] args) {
        Result result = new JUnitCore().run(AppStart.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
        List<Activity> screens = new ArrayList<>();
        Map<Activity, Intent> askedForResult = new HashMap<>();
        // As on a phone, another app's activity opens web links, and another's takes shared text.
        ShadowPackageManager device = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addDataScheme("http");
        web.addDataScheme("https");
        for (IntentFilter filter : new IntentFilter[] {web, new IntentFilter(Intent.ACTION_SEND, "text/plain")}) {
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            // Compared by identity: web is one filter, and the other is the share filter.
            ComponentName app = new ComponentName(filter == web ? "org.example.browser" : "org.example.share", "Main");
            device.addActivityIfNotPresent(app);
            device.addIntentFilterForActivity(app, filter);
        }
        screens.add(Robolectric.setupActivity(MainActivity.class));
        while (true) {
            // Each step takes the user a second, so the clock moves on and delayed work runs.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // Started activities sit in one queue for the whole app, so asking the first screen
            // also finds starts made by the others. One start is taken per step.
            IntentForResult next = shadowOf(screens.get(0)).getNextStartedActivityForResult();
            // With no component the intent is meant for another app, so it is printed instead of
            // opened.
            if (next != null && next.intent.getComponent() == null) {
                Object data = next.intent.getData() != null ? next.intent.getData() : next.intent.getStringExtra(Intent.EXTRA_TEXT);
                System.out.println("   (opens) " + next.intent.getAction() + " " + data);
            } else if (next != null) {
                Class<? extends Activity> type = Class.forName(next.intent.getComponent().getClassName()).asSubclass(Activity.class);
                // setup() runs create, start and resume, so the new screen is ready to be listed.
                screens.add(Robolectric.buildActivity(type, next.intent).setup().get());
                // A plain startActivity records a negative request code, so that screen owes no
                // result.
                if (next.requestCode >= 0) {
                    askedForResult.put(screens.get(screens.size() - 1), next.intent);
                }
            }
            // A screen started for a result hands it to the screen below, which asked for it.
            for (int i = screens.size() - 1; i > 0; i--) {
                Activity done = screens.get(i);
                if (done.isFinishing() && askedForResult.containsKey(done)) {
                    shadowOf(screens.get(i - 1)).receiveResult(askedForResult.remove(done), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
                }
            }
            // Finished screens are dropped only after their results have been handed on.
            screens.removeIf(Activity::isFinishing);
            if (screens.isEmpty()) {
                return;
            }
            Activity screen = screens.get(screens.size() - 1);
            List<View> controls = new ArrayList<>();
            // Cleared each step, so commands act only on what this screen has just listed.
            editTexts.clear();
            list = null;
            seekBar = null;
            System.out.println("== " + screen.getClass().getSimpleName());
            collect(screen.getWindow().getDecorView(), controls);
            // Reset so the same toast is not printed again on the next step.
            if (ShadowToast.getLatestToast() != null) {
                System.out.println("   (toast) " + ShadowToast.getTextOfLatestToast());
                ShadowToast.reset();
            }
            // Only the latest dialog is listed, and only while it is showing.
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                collect(dialog.getWindow().getDecorView(), controls);
            }
            String line = input.readLine();
            if (line == null || line.equals("quit")) {
                return;
            }
            // Every listed text field gets the same text.
            if (line.startsWith("type ")) {
                for (View control : editTexts) {
                    ((TextView) control).setText(line.substring(5));
                }
            }
            String[] words = line.split(" ");
            if (line.equals("back")) {
                screen.onBackPressed();
            } else if (words[0].equals("seek")) {
                // Starts at the thumb's current spot, so the finger lands on the thumb before it
                // slides.
                float from = thumbX(seekBar.getProgress());
                gesture(seekBar, from, seekBar.getHeight() / 2f, 0, thumbX(Integer.parseInt(words[1])) - from, 0);
            } else if (words[0].equals("swipe") || words[0].equals("drag")) {
                // Rows count from 1 among the visible children, not from the adapter's first item.
                View row = list.getChildAt(Integer.parseInt(words[1]) - 1);
                float x = row.getLeft() + row.getWidth() / 2f;
                float y = row.getTop() + row.getHeight() / 2f;
                if (words[0].equals("swipe")) {
                    // Moves 80% of the list's width to the right.
                    gesture(list, x, y, 0, list.getWidth() * 0.8f, 0);
                } else {
                    // Past the target row's middle, so the dragged row takes its place and no other.
                    float dy = list.getChildAt(Integer.parseInt(words[2]) - 1).getTop() - row.getTop();
                    // Held 1000 ms, past the default 500 ms long-press timeout, before moving.
                    // With rows 100 px tall and the target 200 px lower, it moves 260 px.
                    gesture(list, x, y, 1000, 0, dy + Math.signum(dy) * row.getHeight() * 0.6f);
                }
            } else {
                List<View> named = named(controls, line);
                int nth = 0;
                // A trailing number is read as N only when the whole line names nothing, so a
                // label ending in a digit still matches as it is.
                if (named.isEmpty() && line.matches(".* \\d+")) {
                    nth = Integer.parseInt(words[words.length - 1]) - 1;
                    named = named(controls, line.substring(0, line.lastIndexOf(' ')));
                }
                // An unknown name, or an N past the count, does nothing.
                if (nth < named.size()) {
                    tap(named.get(nth));
                }
            }
        }
    }

    private static List<View> named(List<View> controls, String name) {
        List<View> named = new ArrayList<>();
        for (View control : controls) {
            // Case is ignored, so "ok" taps OK.
            if (label(control).equalsIgnoreCase(name)) {
                named.add(control);
            }
        }
        return named;
    }

    private static void tap(View control) {
        if (control.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) control.getParent();
            list.performItemClick(control, list.getPositionForView(control), 0);
        } else {
            control.performClick();
        }
    }

    /** Where the seek bar's thumb stands at a progress. */
    private static float thumbX(int progress) {
        int track = seekBar.getWidth() - seekBar.getPaddingLeft() - seekBar.getPaddingRight();
        // Linear over the track: with padding 10, a track of 200 and a range of 0..100, progress
        // 25 gives x = 60.
        return seekBar.getPaddingLeft() + track * (progress - seekBar.getMin()) / (float) (seekBar.getMax() - seekBar.getMin());
    }

    /**
     * A finger down on the view at (x, y), held, moved by (dx, dy) a step at a time, and lifted. It
     * starts slowly, so a swipe is taken up while the finger is still on the row.
     */
    private static void gesture(View view, float x, float y, long holdMillis, float dx, float dy) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(holdMillis));
        for (int step = 1; step <= 40; step++) {
            // Eases in: by step 10 only 1/16 of the way is done (100/1600), and the last steps
            // cover the most ground.
            float done = step * step / 1600f;
            view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x + dx * done, y + dy * done, 0));
            // 50 ms per step, 2 s in all, so the listener's timers see time pass.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }

    /** A control's text, else the first text inside it, else its id's name. */
    private static String label(View view) {
        String text = firstText(view);
        // An id of 0 or below names nothing (View.NO_ID is -1), so such a view keeps the empty
        // text.
        return !text.isEmpty() || view.getId() <= 0 ? text : view.getResources().getResourceEntryName(view.getId());
    }

    private static String firstText(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        // Depth first, in child order; the first non-empty text wins.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String text = firstText(((ViewGroup) view).getChildAt(i));
            if (!text.isEmpty()) {
                return text;
            }
        }
        return "";
    }

    /** What the screen last listed: its text fields, first list and seek bar. */
    private static final List<View> editTexts = new ArrayList<>();
    private static ViewGroup list;
    private static SeekBar seekBar;

    /** Lists the visible texts, and each control in brackets by its label. */
    private static void collect(View view, List<View> controls) {
        // A hidden view and everything inside it are left out.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // A clickable view with no label is not listed, since no line could name it; its children
        // are still walked.
        if ((view.hasOnClickListeners() || view.getParent() instanceof AdapterView) && !label(view).isEmpty()) {
            controls.add(view);
            System.out.println("   [" + label(view) + "]");
        } else if (view instanceof EditText) {
            editTexts.add(view);
            System.out.println("   <" + ((EditText) view).getHint() + ": type ...>");
        } else if (view instanceof SeekBar) {
            seekBar = (SeekBar) view;
            System.out.println("   <" + label(view) + " " + seekBar.getMin() + ".." + seekBar.getMax() + ": seek N>");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        // Keeps the first list met in the tree, top down.
        if (list == null && (view instanceof AdapterView || view instanceof RecyclerView)) {
            list = (ViewGroup) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), controls);
            }
        }
    }
}
