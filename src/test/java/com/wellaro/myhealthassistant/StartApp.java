/*
 * Runs the app once under Robolectric as a single test. After the backend is started, the splash
 * screen is built and the activity it started is read back from the harness. That activity is
 * built with the same intent, and its window is drawn into a 480 by 800 picture. The PNG is
 * written to target/ under the working directory, and the screen's class name and file path are
 * printed.
 */
package com.wellaro.myhealthassistant;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start command (README): Robolectric is the phone here. Starts the backend stand-in,
 * launches SplashActivity, prints the screen it leads to and saves its picture under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppHarness.startBackend();
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent next = AppHarness.nextActivity();
        // The class is loaded by name from the intent's component, so whichever screen the splash
        // chose is the one built. The intent is passed along so its extras reach that screen.
        Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        AppHarness.waitFor(() -> true);

        View root = screen.getWindow().getDecorView();
        // Measuring and laying out by hand with EXACTLY specs gives the decor view the picture's
        // size before it is drawn; otherwise it may have no size and draw nothing.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap picture = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        File file = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect on the result.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + screen.getClass().getSimpleName() + ", picture: " + file.getAbsolutePath());
    }
}
