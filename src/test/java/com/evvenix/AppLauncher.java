/*
 * Drives the app from a cold start under Robolectric with native graphics. It starts ApiServer,
 * builds the package's launch activity, waits until it finishes, then builds the activity it
 * started next using that same intent. Once the second screen is set up, it prints each shown
 * non-empty text in its view tree and renders the tree into a PNG. Every wait goes through
 * TestSupport.waitFor, so a screen that never gets there fails the run after ten seconds.
 */
package com.evvenix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvenix.stub.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static com.evvenix.TestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command (not part of the test suite): starts the API stand-in, launches the
 * manifest's launcher activity, follows it to the screen it opens, prints the texts shown there and writes a
 * screenshot to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        ApiServer.start();
        Context context = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage returns null when the manifest declares no launcher activity,
        // and the next line would then fail.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        final Activity splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // The first screen has to finish itself. waitFor runs the main looper in 50 ms slices
        // until it has.
        waitFor(() -> splash.isFinishing());
        // getNextStartedActivity takes the first recorded start, so it is read only after the
        // first screen has finished.
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity main = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        // A condition that is already true makes waitFor idle the looper for one slice, which lets
        // work posted by the new screen run before it is read and drawn.
        waitFor(() -> true);
        View root = main.getWindow().getDecorView();
        System.out.println("Started " + main.getClass().getName() + "; visible texts:");
        printTexts(root);
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        // The path is relative to the working directory, and writing fails if the target folder
        // does not exist, since nothing here creates it.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/start.png");
    }

    private static void printTexts(View view) {
        // isShown also checks every ancestor, so a hidden parent cuts off its whole subtree.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
