package com.ralrafen.android.rightswatch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import stubserver.StubServers;

/**
 * The start of the program, as the README gives it (not a test: the normal test run skips it).
 * It launches the server replacements of stubs/server on 127.0.0.1 and writes the app's settings
 * to point at them, then starts App and the launcher MailDetailsActivity with Robolectric the way
 * Android does, runs the main looper until the network tasks have answered, prints the texts of
 * the visible views and saves the window as target/start.png.
 * <p>
 * Run: {@code mvn -B test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false}; add
 * {@code -Dstart.log=true} to see the app's log as well.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    /** How long the network tasks get to answer. */
    private static final long WAIT_MS = 20000L;

    @Test
    public void start() throws Exception {
        // ACRA.init (App.onCreate) made System.exit the JVM-wide answer to an uncaught exception
        Thread.setDefaultUncaughtExceptionHandler(null);
        if (Boolean.getBoolean("start.log")) {
            ShadowLog.stream = System.out;
        }
        Application app = RuntimeEnvironment.getApplication();
        try (StubServers servers = StubServers.start()) {
            servers.writeSettings(app);
            try (ActivityController<MailDetailsActivity> controller =
                         Robolectric.buildActivity(MailDetailsActivity.class).setup()) {
                MailDetailsActivity activity = controller.get();
                View window = activity.getWindow().getDecorView();
                // The launcher asks the config service; its answer arrives as a broadcast.
                long end = System.currentTimeMillis() + WAIT_MS;
                while (System.currentTimeMillis() < end && !settled(activity)) {
                    shadowOf(Looper.getMainLooper()).idle();
                    Thread.sleep(100L);
                }
                shadowOf(Looper.getMainLooper()).idle();

                System.out.println("---- The screen shows ----");
                printTexts(window);
                Dialog dialog = ShadowDialog.getLatestDialog();
                if (dialog != null && dialog.isShowing()) {
                    System.out.println("---- Dialog ----");
                    printTexts(dialog.getWindow().getDecorView());
                }
                System.out.println("--------------------------");
                savePng(window, new File("target", "start.png"));
            }
        }
    }

    /** The launcher has left its waiting state: no progress bar turns any more. */
    private static boolean settled(MailDetailsActivity activity) {
        return activity.autodiscoverProgressBar.getVisibility() != View.VISIBLE
                && activity.findViewById(R.id.configurationProgressBar).getVisibility() != View.VISIBLE
                && (activity.findViewById(R.id.nolicenselayout).getVisibility() == View.VISIBLE
                    || activity.emailsListView.getCount() > 0);
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                System.out.println(text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }

    private static void savePng(View window, File file) throws Exception {
        int width = window.getWidth() > 0 ? window.getWidth() : 480;
        int height = window.getHeight() > 0 ? window.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + file.getAbsolutePath());
    }
}
