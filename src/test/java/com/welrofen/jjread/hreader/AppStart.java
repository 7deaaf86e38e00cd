/*
 * Launches the app's manifest launcher activity twice in a Robolectric environment and saves what
 * each screen shows. The launch loop in start builds each activity from the intent the previous
 * one started. The run method drives the main looper, grants permission requests and returns the
 * next intent. The click method dismisses a dialog or presses a view, and save renders the window
 * plus any showing dialog to PNG and text files. The count field is shared by both launches: it
 * numbers the files and caps how many screens are followed.
 */
package com.welrofen.jjread.hreader;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jcxs.reader.R;
import com.welrofen.jjread.hreader.config.QReaderConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as its users do: the manifest's launcher activity through the real Application. It
 * allows the permissions asked for, follows every started screen, closes the agreement notice and
 * chooses a sex as a first-time user would, opens the main screen's tabs, launches once more, and writes
 * target/screens/NN-Screen.png (with any dialog shown) and NN-Screen.txt (the texts shown).
 * Not a test: run with mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    /**
     * Relative to the process's working directory, so a run from the project folder writes under
     * its target folder.
     */
    private final File dir = new File("target/screens");
    /**
     * Raised only by save and never reset, so the second launch continues the numbering and shares
     * the cap of 30 with the first.
     */
    private int count;

    @Test
    public void start() throws Exception {
        // Has to run before the first save, which writes into this folder.
        dir.mkdirs();
        Application app = RuntimeEnvironment.getApplication();
        // When the package has no launcher entry this is null, so the while loop never runs,
        // activity stays null and the launch reports reaching nothing.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The second launch starts in the same application and its stored state, so it follows a
        // returning user's path. Only the first launch opens the tabs.
        for (int launch = 1; launch <= 2; launch++) {
            Intent intent = launcher;
            Activity activity = null;
            try {
                // Follows each started screen in turn. It stops when a screen starts nothing with
                // a component or when 30 screens have been saved over both launches.
                while (intent != null && count < 30) {
                    // asSubclass throws if the named class is not an Activity; the catch below
                    // reports that as the place the launch stopped.
                    activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                            .setup().get();
                    intent = run(activity);
                    String name = activity.getClass().getSimpleName();
                    // Saved after run, so the picture includes whatever the looper posts drew
                    // during the wait.
                    save(activity, name);
                    // Only a screen that started nothing gets its latest dialog closed, by the
                    // confirm button or else the close icon. A second picture is saved only when
                    // that click happened.
                    if (intent == null && click(ShadowDialog.getLatestDialog(), R.id.hreader_btn_confirm, R.id.iv_close)) {
                        save(activity, name);
                    }
                    // If the screen offers the sex choice, it is pressed and run is called again,
                    // so the screen it starts becomes the next loop step. If nothing is started
                    // the loop ends here.
                    if (intent == null && click(activity, R.id.hreader_ll_select_men)) {
                        intent = run(activity);
                    }
                }
                // Presses the three tabs in this order on the last screen reached. The empty array
                // skips this on the second launch.
                for (int tab : launch == 1 ? new int[]{R.id.hreader_tab_store, R.id.hreader_tab_listen, R.id.hreader_tab_mine} : new int[0]) {
                    if (click(activity, tab)) {
                        run(activity);
                        // The tab's own label is added to the file name; click returned true, so
                        // the view exists, and a non-TextView tab would throw into the catch.
                        save(activity, activity.getClass().getSimpleName() + "-" + ((TextView) activity.findViewById(tab)).getText());
                    }
                }
            } catch (Throwable e) {
                // Catches Throwable so that an assertion or class error in one launch still lets
                // the summary print and the second launch run. Only the top stack frame is shown.
                System.out.println("AppStart: stopped on " + (activity == null ? "start" : activity.getClass().getSimpleName()) + ": " + e + " at " + e.getStackTrace()[0]);
            }
            System.out.println("AppStart: launch " + launch + " reached " + (activity == null ? "nothing" : activity.getClass().getSimpleName())
                    + " as user " + QReaderConfig.getUserId() + "; " + count + " screens in " + dir);
        }
    }

    /** Runs the app for up to 4 s (real time for the server, looper time for its posts), allowing what it asks. */
    private Intent run(Activity activity) throws InterruptedException {
        // The shadow records both the activities this screen starts and its permission requests.
        ShadowActivity shadow = shadowOf(activity);
        // At most 100 rounds of 100 ms looper time plus 40 ms real sleep, which is about 4 s of
        // real time. A finishing screen ends the wait early.
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            Intent started = shadow.peekNextStartedActivity();
            // peek leaves the intent queued, so a real screen start stops the wait and is still
            // returned by getNextStartedActivity below.
            if (started != null && !"android.content.pm.action.REQUEST_PERMISSIONS".equals(started.getAction())) {
                break;
            }
            ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
            // A permission request shows up as a started intent with this action. Consuming it
            // keeps it from being returned as the next screen, and each request is answered once
            // with every permission granted.
            if (started != null && request != null) {
                shadow.getNextStartedActivity();
                shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
                int[] granted = new int[request.requestedPermissions.length];
                Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
                activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
            }
            // Runs posts due within the next 100 ms of looper time. The real sleep gives
            // background threads time to answer.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(40);
        }
        Intent next = shadow.getNextStartedActivity();
        System.out.println("AppStart: " + activity.getClass().getSimpleName() + (next == null ? " stays"
                : " starts " + next));
        // An intent without a component cannot be built by class name, so it counts as the screen
        // staying.
        return next == null || next.getComponent() == null ? null : next;
    }

    /**
     * Tries the ids in order and clicks only the first one shown. A dialog counts only while it is
     * showing, and null or any other object finds nothing. The looper is idled so the click's
     * posted work runs before returning.
     */
    private boolean click(Object where, int... ids) {
        for (int id : ids) {
            View v = where instanceof Activity ? ((Activity) where).findViewById(id)
                    : where instanceof Dialog && ((Dialog) where).isShowing() ? ((Dialog) where).findViewById(id) : null;
            if (v != null && v.isShown()) {
                v.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return true;
            }
        }
        return false;
    }

    /** The window at 720x1280, then a showing dialog over it, dimmed behind and centred. */
    private void save(Activity activity, String name) throws Exception {
        // Every screenshot is 720 by 1280 whatever the activity's own window size.
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        StringBuilder texts = new StringBuilder();
        draw(activity.getWindow().getDecorView(), canvas, View.MeasureSpec.EXACTLY, texts);
        // The latest dialog may already be dismissed, so it is drawn only while it is still
        // showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            // Half-transparent black over the window. The dialog then drawn on top is measured
            // AT_MOST, so it wraps its content instead of filling the screen.
            canvas.drawColor(0x99000000);
            texts.append("-- dialog --\n");
            draw(dialog.getWindow().getDecorView(), canvas, View.MeasureSpec.AT_MOST, texts);
            name += "-dialog";
        }
        // Prefixes a two-digit sequence number, for example the fourth save of the main screen
        // gives 04-Main... Counts above 99 simply get three digits.
        String file = String.format("%02d-%s", ++count, name);
        try (FileOutputStream out = new FileOutputStream(new File(dir, file + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Files.write(new File(dir, file + ".txt").toPath(), texts.toString().getBytes(StandardCharsets.UTF_8));
        System.out.println("AppStart: " + file + "\n" + texts);
    }

    /**
     * Measures and lays the view out at its size, centred on 720 by 1280, and draws it translated
     * there. For example, a 600 by 400 dialog gets left 60 and top 440, while an EXACTLY window
     * gets 0,0.
     */
    private static void draw(View view, Canvas canvas, int mode, StringBuilder texts) {
        view.measure(View.MeasureSpec.makeMeasureSpec(720, mode), View.MeasureSpec.makeMeasureSpec(1280, mode));
        int left = (720 - view.getMeasuredWidth()) / 2, top = (1280 - view.getMeasuredHeight()) / 2;
        view.layout(left, top, left + view.getMeasuredWidth(), top + view.getMeasuredHeight());
        // The save and restore pair undoes the translation, so a later dialog draw starts from the
        // canvas origin again.
        canvas.save();
        canvas.translate(left, top);
        view.draw(canvas);
        canvas.restore();
        collect(view, texts);
    }

    /**
     * Walks the tree depth first in child order and skips a whole subtree when its root is not
     * VISIBLE. Empty texts are left out, and entered text in editable fields is included because
     * those are TextViews.
     */
    private static void collect(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
