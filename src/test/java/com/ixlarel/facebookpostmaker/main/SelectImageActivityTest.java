/*
 * Drives the start screen under Robolectric. It checks that the tab strip and the pager stay in
 * step, and that each background choice rebuilds five ratio previews that open PosterActivity with
 * matching extras. It also follows the gallery and camera pictures through CropActivity into the
 * editor, and checks that a pick result with no picture shows an error. Each test starts a fresh
 * screen through start(). Picker and camera results are handed back with receiveResult, so the
 * screen's result handling runs as it would after a real picker returns.
 */
package com.ixlarel.facebookpostmaker.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.ixlarel.facebookpostmaker.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SelectImageActivityTest extends Screens {

    /**
     * PREVIEWS and RATIOS are parallel arrays: the i-th preview view must show the i-th width to
     * height ratio, so image2 must be about 16/9, that is 1.778.
     */
    private static final int[] PREVIEWS = {R.id.image1, R.id.image2, R.id.image3, R.id.image4, R.id.image5};
    private static final float[] RATIOS = {1f, 16 / 9f, 9 / 16f, 4 / 3f, 3 / 4f};

    /**
     * No intent is passed. start() runs the activity through setup and then drains the main
     * looper, so posted work is done before any assertion.
     */
    private SelectImageActivity startScreen() {
        return start(SelectImageActivity.class, null);
    }

    @Test
    public void tabsAndSwipesMoveThePagerAndTheSelectedTabTogether() {
        SelectImageActivity activity = startScreen();
        ViewPager pager = activity.findViewById(R.id.pager);
        LinearLayout tabs = activity.findViewById(R.id.tabHost);
        assertEquals(4, tabs.getChildCount());
        assertTrue(tabs.getChildAt(0).isSelected());

        // A tap on the third tab must move the pager and move the selected mark with it.
        tabs.getChildAt(2).performClick();
        idle();
        assertEquals(2, pager.getCurrentItem());
        assertTrue(tabs.getChildAt(2).isSelected());
        assertFalse(tabs.getChildAt(0).isSelected());

        // This is the swipe path: the pager moves first, and idling lets its page change listener
        // move the mark onto tab 3.
        pager.setCurrentItem(3, true);
        idle();
        assertTrue(tabs.getChildAt(3).isSelected());
        assertFalse(tabs.getChildAt(2).isSelected());
    }

    @Test
    public void everyBuiltBackgroundGivesFivePreviewsAndATapOpensTheEditorAtThatRatio() {
        SelectImageActivity activity = startScreen();
        ViewPager pager = activity.findViewById(R.id.pager);
        // Each pair is {page, item}. After every choice, all five previews are checked again, so
        // each background must rebuild all five, not only the first.
        int[][] choices = {{0, 1}, {1, 2}, {3, 4}};
        for (int[] choice : choices) {
            // The page is shown without animation first, so its fragment exists under the switcher
            // tag that tapGridItem looks up.
            pager.setCurrentItem(choice[0], false);
            idle();
            tapGridItem(activity, R.id.pager, choice[0], choice[1]);
            for (int i = 0; i < PREVIEWS.length; i++) {
                Bitmap preview = shown(activity, PREVIEWS[i]);
                // The 0.02 tolerance absorbs whole-pixel sizes: a 321x180 preview gives 1.783
                // against 1.778 and still passes.
                assertEquals(RATIOS[i], (float) preview.getWidth() / preview.getHeight(), 0.02f);
            }
        }
        // The last choice was the fifth colour of the Color page.
        assertEquals(ColorFragment.colors[4], activity.hex);

        // The fourth preview is the 4:3 one. Its tap must carry the ratio, the one-based position
        // "4", the page name as profile, and the chosen colour as hex.
        activity.findViewById(R.id.image4).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PosterActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("4:3", intent.getStringExtra("ratio"));
        assertEquals("4", intent.getStringExtra("position"));
        assertEquals("Color", intent.getStringExtra("profile"));
        assertEquals(ColorFragment.colors[4], intent.getStringExtra("hex"));

        // The same intent starts the editor, so the test also covers what PosterActivity makes of
        // these extras.
        PosterActivity poster = start(PosterActivity.class, intent);
        Bitmap background = shown(poster, R.id.background_img);
        assertEquals(4 / 3f, (float) background.getWidth() / background.getHeight(), 0.02f);
        // The colors entries are stored without '#', so one is prefixed before parsing.
        assertEquals(Color.parseColor("#" + ColorFragment.colors[4]), center(background));
    }

    @Test
    public void aGalleryPictureIsCroppedAndOpensTheEditor() throws Exception {
        SelectImageActivity activity = startScreen();
        // Button 0 is the gallery. The request code asserted here is the one the screen routes on
        // when the result comes back.
        IntentForResult pick = pickFromImagePage(activity, 0);
        assertEquals(9072, pick.requestCode);
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(
                picture(new File(activity.getCacheDir(), "photo.png"), 400, 300, Color.RED)));

        // The result starts CropActivity at once, marked "image".
        Intent crop = shadowOf(activity).getNextStartedActivity();
        assertEquals(CropActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals("image", crop.getStringExtra("value"));
        CropActivity cropActivity = start(CropActivity.class, crop);
        // selectedBitmap and croppedImage are static, so the test reads the images straight from
        // the classes. For a bitmap 400 pixels wide, the crop must be 320 wide, give or take 2.
        cropActivity.findViewById(R.id.btn_crop).performClick();
        // The frame starts on the middle 80% of the picture.
        assertEquals(0.8f * SelectImageActivity.selectedBitmap.getWidth(), CropActivity.croppedImage.getWidth(), 2);
        assertEquals(0.8f * SelectImageActivity.selectedBitmap.getHeight(), CropActivity.croppedImage.getHeight(), 2);
        assertEquals(Color.RED, center(CropActivity.croppedImage));

        // CropActivity passes the crop to the editor as ratio "cropImg". The editor must stay open
        // and show the red picture.
        Intent editor = shadowOf(cropActivity).getNextStartedActivity();
        assertEquals("cropImg", editor.getStringExtra("ratio"));
        PosterActivity poster = start(PosterActivity.class, editor);
        assertFalse(poster.isFinishing());
        assertEquals(Color.RED, center(shown(poster, R.id.background_img)));
    }

    @Test
    public void aCameraPhotoIsReadFromTempJpgAndCropped() throws Exception {
        SelectImageActivity activity = startScreen();
        // Button 1 is the camera. Its intent must name an output location for the photo.
        IntentForResult capture = pickFromImagePage(activity, 1);
        assertEquals(9062, capture.requestCode);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        assertNotNull(capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        // No camera runs, so the file the screen expects is written into the external storage root
        // set by layOutExternalStorage. The result carries no data, so the screen must read the
        // photo from this file.
        picture(new File(Environment.getExternalStorageDirectory(), "temp.jpg"), 300, 400, Color.BLUE);
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, null);

        Intent crop = shadowOf(activity).getNextStartedActivity();
        assertEquals(CropActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals(Color.BLUE, center(SelectImageActivity.selectedBitmap));
    }

    @Test
    public void aGalleryResultWithoutAPictureShowsThePickError() {
        SelectImageActivity activity = startScreen();
        IntentForResult pick = pickFromImagePage(activity, 0);
        // RESULT_OK with an intent that has no data URI is the error case.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.picUpImg),
                shadowOf(dialog).getMessage().toString());
        // After the error, no further screen may be started.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
