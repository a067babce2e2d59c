/*
 * Runs the app's start screen under Robolectric and saves a picture of it. The test builds
 * SelectImageActivity on a 360x640 dp xhdpi configuration, lets the main looper settle, draws the
 * window's decor view into a bitmap and writes it as a PNG. main runs the same test through
 * JUnitCore, so the class also works as a program.
 */
package com.ixlarel.facebookpostmaker;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.ixlarel.facebookpostmaker.main.SelectImageActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start with Robolectric as its host: launches SelectImageActivity at a phone's size and
 * writes what it shows to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

    @Test
    public void start() throws Exception {
        SelectImageActivity activity = Robolectric.buildActivity(SelectImageActivity.class).setup().get();
        // Runs tasks still posted to the main looper, so layout and deferred work finish before
        // the screen is drawn.
        shadowOf(Looper.getMainLooper()).idle();
        View screen = activity.getWindow().getDecorView();
        // Uses the decor view's laid-out size, 720x1280 px at xhdpi. Real pixels come out only
        // because the class asks for NATIVE graphics.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // A relative path, resolved against the working directory. If target does not exist,
        // FileOutputStream throws.
        File file = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Prints the absolute path so the image can be found after a run.
        System.out.println(file.getAbsolutePath());
    }

    public static void main(String[] args) {
        // Runs the test without a separate JUnit launcher and prints the trace of each failure.
        Result result = JUnitCore.runClasses(Start.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        // Exit code 0 only when every test passed, for use by scripts.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
