package com.ixlarel.facebookpostmaker.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixlarel.facebookpostmaker.R;


import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Path;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the screen tests share: a phone-sized Robolectric host with real pixels, and the few
 * steps a person takes on every screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class Screens {

    /**
     * External storage laid out as on a phone, with DCIM inside it, and in one place for all
     * tests, as FileProvider keeps the root it first sees.
     */
    @Before
    public void layOutExternalStorage() {
        Path storage = new File("target/external-storage").getAbsoluteFile().toPath();
        ShadowEnvironment.setExternalStorageDirectory(storage);
        ShadowEnvironment.setExternalStoragePublicDirectory(storage);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /**
     * Opens the editor as the start screen does after a ratio preview is tapped.
     */
    static PosterActivity startPoster(String ratio, String position, String profile, String hex) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PosterActivity.class)
                .putExtra("ratio", ratio).putExtra("position", position)
                .putExtra("profile", profile).putExtra("hex", hex);
        return start(PosterActivity.class, intent);
    }

    /**
     * Taps an item of the grid page that a FragmentPagerAdapter shows in the given pager.
     */
    static void tapGridItem(Activity activity, int pagerId, int page, int item) {
        GridView grid = (GridView) activity.getFragmentManager()
                .findFragmentByTag("android:switcher:" + pagerId + ":" + page).getView();
        grid.performItemClick(grid.getChildAt(item), item, item);
        idle();
    }

    /**
     * A picture file of one colour, as a gallery would hand it back.
     */
    static Uri picture(File file, int width, int height, int color) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    static Bitmap shown(Activity activity, int imageViewId) {
        return ((BitmapDrawable) ((ImageView) activity.findViewById(imageViewId)).getDrawable()).getBitmap();
    }

    /**
     * What a view draws, at its own size.
     */
    static Bitmap drawn(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    static int center(Bitmap bitmap) {
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /**
     * Opens the Image page and taps its gallery (0) or camera (1) button.
     */
    static IntentForResult pickFromImagePage(Activity activity, int button) {
        ((LinearLayout) activity.findViewById(R.id.tabHost)).getChildAt(2).performClick();
        idle();
        LinearLayout page = (LinearLayout) activity.getFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":2").getView();
        ((Button) page.getChildAt(button)).performClick();
        shadowOf(activity).getNextStartedActivity();
        return shadowOf(activity).getNextStartedActivityForResult();
    }
}
