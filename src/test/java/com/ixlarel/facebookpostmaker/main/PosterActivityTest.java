/*
 * Tests the poster editor end to end under Robolectric, using helpers inherited from Screens.
 * Robolectric records started activities without running them, so each test starts the next screen
 * itself and hands results back with receiveResult. Covered: a new background from a built colour
 * and from a cropped gallery photo, a square cut of a wide background, overlay opacity, texture
 * re-tiling, saving and sharing, a failed save, and the Back button.
 */
package com.ixlarel.facebookpostmaker.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.ixlarel.facebookpostmaker.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PosterActivityTest extends Screens {

    /**
     * Width over height. The tests compare it with a tolerance, because pixel sizes are whole
     * numbers.
     */
    private static float ratio(Bitmap bitmap) {
        return (float) bitmap.getWidth() / bitmap.getHeight();
    }

    @Test
    public void theBackgroundChangesToABuiltChoiceOrACroppedPhoto() throws Exception {
        // Starts from a plain white colour background at 1:1.
        PosterActivity poster = startPoster("1:1", "0", "Color", "ffffff");

        // A built choice: the third colour at 16:9.
        IntentForResult request = openBackgroundChoice(poster);
        SelectImageTwoActivity choice = start(SelectImageTwoActivity.class, request.intent);
        ((LinearLayout) choice.findViewById(R.id.tabHost)).getChildAt(3).performClick();
        idle();
        // Taps item 2 in the pager's grid. The extras checked below confirm it was the third
        // colour.
        tapGridItem(choice, R.id.pager, 3, 2);
        choice.findViewById(R.id.image2).performClick();
        // The choice screen returns its selection as string extras, with the position as "2", not
        // an int.
        Intent result = shadowOf(choice).getResultIntent();
        assertEquals("16:9", result.getStringExtra("ratio"));
        assertEquals("2", result.getStringExtra("position"));
        assertEquals("Color", result.getStringExtra("profile"));
        assertEquals(ColorFragment.colors[2], result.getStringExtra("color"));
        // Passes the choice's result to the editor by hand, as the platform would.
        shadowOf(poster).receiveResult(request.intent, shadowOf(choice).getResultCode(), result);
        Bitmap background = shown(poster, R.id.background_img);
        // 16/9 is about 1.778. The 0.02 allows for the rounded pixel size.
        assertEquals(16 / 9f, ratio(background), 0.02f);
        assertEquals(Color.parseColor("#" + ColorFragment.colors[2]), center(background));

        // A gallery photo, cropped.
        request = openBackgroundChoice(poster);
        choice = start(SelectImageTwoActivity.class, request.intent);
        IntentForResult pick = pickFromImagePage(choice, 0);
        // Returns a 500x400 all-green picture as the gallery's pick.
        shadowOf(choice).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(
                picture(new File(choice.getCacheDir(), "photo.png"), 500, 400, Color.GREEN)));
        // The choice screen then starts CropActivityTwo for a result with request code 4, the same
        // code the editor uses to open the choice screen.
        IntentForResult crop = shadowOf(choice).getNextStartedActivityForResult();
        assertEquals(4, crop.requestCode);
        assertEquals("image", crop.intent.getStringExtra("value"));
        CropActivityTwo cropActivity = start(CropActivityTwo.class, crop.intent);
        // Crops with the default frame. Because the picture is all green, any cut keeps green at
        // its centre.
        cropActivity.findViewById(R.id.btn_crop).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(cropActivity).getResultCode());
        // No data comes back. The cut travels through the static CropActivityTwo.croppedBitmap
        // instead.
        shadowOf(choice).receiveResult(crop.intent, Activity.RESULT_OK, null);
        result = shadowOf(choice).getResultIntent();
        // For a cropped photo the profile is "no", not one of the built pages.
        assertEquals("no", result.getStringExtra("profile"));
        shadowOf(poster).receiveResult(request.intent, Activity.RESULT_OK, result);
        assertEquals(Color.GREEN, center(shown(poster, R.id.background_img)));
    }

    private static IntentForResult openBackgroundChoice(PosterActivity poster) {
        poster.findViewById(R.id.select_backgnd).performClick();
        IntentForResult request = shadowOf(poster).getNextStartedActivityForResult();
        // The background button must open SelectImageTwoActivity for a result with code 4.
        assertEquals(4, request.requestCode);
        assertEquals(SelectImageTwoActivity.class.getName(), request.intent.getComponent().getClassName());
        return request;
    }

    @Test
    public void aWideBackgroundIsCutSquareAt1To1() {
        // bg2 is wider than tall, so the square is cut from its middle across.
        PosterActivity poster = startPoster("1:1", "1", "Background", null);
        // Starting with the wide bg2 at 1:1 must not close the editor.
        assertFalse(poster.isFinishing());
        assertEquals(1f, ratio(shown(poster, R.id.background_img)), 0.01f);
    }

    @Test
    public void anOverlayLiesOverTheBackgroundAndItsSeekBarSetsItsOpacity() {
        PosterActivity poster = startPoster("3:4", "0", "Background", null);
        poster.findViewById(R.id.select_effect).performClick();
        // The effect button opens the effects panel.
        assertEquals(View.VISIBLE, poster.findViewById(R.id.lay_effects).getVisibility());
        poster.findViewById(R.id.o5).performClick();
        ImageView overlay = poster.findViewById(R.id.trans_img);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        // Compared pixel for pixel with the o5 drawable.
        assertTrue(shown(poster, R.id.trans_img).sameAs(
                BitmapFactory.decodeResource(poster.getResources(), R.drawable.o5)));

        ((SeekBar) poster.findViewById(R.id.seek)).setProgress(200);
        // Seek progress is used directly as the image alpha, from 0 to 255.
        assertEquals(200, overlay.getImageAlpha());

        poster.findViewById(R.id.o0).performClick();
        // o0 hides the overlay instead of showing one.
        assertEquals(View.GONE, overlay.getVisibility());
    }

    @Test
    public void aTextureIsTiledAgainAtANewSize() {
        PosterActivity poster = startPoster("9:16", "0", "Texture", null);
        // A texture background shows the tile-size panel.
        assertEquals(View.VISIBLE, poster.findViewById(R.id.lay_handletails).getVisibility());
        Bitmap before = shown(poster, R.id.background_img);
        ((SeekBar) poster.findViewById(R.id.seek_tailys)).setProgress(190);
        Bitmap after = shown(poster, R.id.background_img);
        // Re-tiling keeps the background's size but changes its pattern.
        assertEquals(before.getWidth(), after.getWidth());
        assertEquals(before.getHeight(), after.getHeight());
        assertFalse(before.sameAs(after));
        // 200 px tiles: the pattern repeats every 200 px.
        assertEquals(after.getPixel(50, 60), after.getPixel(250, 260));
    }

    @Test
    public void donesSavesThePosterWithItsLogoStripAndSharesIt() throws Exception {
        PosterActivity poster = startPoster("1:1", "0", "Color", "e53935");
        View page = poster.findViewById(R.id.main_rel);
        poster.findViewById(R.id.btn_done).performClick();
        Intent share = null;
        // The save runs in the background. The loop polls up to 50 times at 100 ms, about 5 s, and
        // runs the main looper each time so the completion can start the share screen.
        for (int i = 0; i < 50 && share == null; i++) {
            Thread.sleep(100);
            idle();
            share = shadowOf(poster).getNextStartedActivity();
        }
        assertEquals(ShareImageActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("poster", share.getStringExtra("view"));
        File saved = new File(share.getStringExtra("uri"));
        // The poster goes in the app's own folder under public DCIM, with a name like Photo_
        // followed by digits and .png.
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                "Facebook Post Maker"), saved.getParentFile());
        assertTrue(saved.getName().matches("Photo_\\d+\\.png"));

        Bitmap png = BitmapFactory.decodeFile(saved.getPath());
        assertEquals(page.getWidth(), png.getWidth());
        // The PNG is as wide as the page but taller, because the logo strip is added below it.
        assertTrue(png.getHeight() > page.getHeight());
        // The page's centre still shows the chosen colour.
        assertEquals(Color.parseColor("#e53935"), png.getPixel(png.getWidth() / 2, page.getHeight() / 2));
        // A pixel near the bottom-left corner, inside the strip, has the app's primary colour.
        assertEquals(poster.getColor(R.color.colorPrimary), png.getPixel(2, png.getHeight() - 2));

        ShareImageActivity shareActivity = start(ShareImageActivity.class, share);
        assertTrue(shown(shareActivity, R.id.img_share).sameAs(png));
        shareActivity.findViewById(R.id.btn_share).performClick();
        Intent chooser = shadowOf(shareActivity).getNextStartedActivity();
        // The share button starts a chooser that wraps the actual ACTION_SEND intent.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertNotNull(stream);
        // The stream is a content URI, so only its path's ending can be matched to the file name.
        assertTrue(stream.getPath().endsWith(saved.getName()));
    }

    @Test
    public void aSaveThatCannotBeWrittenSaysSoAndSharesNothing() throws Exception {
        // A file already stands where the app's DCIM folder goes.
        File storage = new File("target/taken-storage").getAbsoluteFile();
        // A plain file stands at the folder's path, so creating the folder fails.
        File taken = new File(storage, Environment.DIRECTORY_DCIM + "/Facebook Post Maker");
        taken.getParentFile().mkdirs();
        taken.createNewFile();
        // Points the public storage root at that tree for this test.
        ShadowEnvironment.setExternalStoragePublicDirectory(storage.toPath());

        PosterActivity poster = startPoster("1:1", "0", "Color", "e53935");
        poster.findViewById(R.id.btn_done).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        // Polls until the progress dialog closes, for up to about 5 s.
        for (int i = 0; i < 50 && progress.isShowing(); i++) {
            Thread.sleep(100);
            idle();
        }
        assertFalse(progress.isShowing());
        assertNull(shadowOf(poster).getNextStartedActivity());
        // The failure is reported with the save_err toast, and no share screen starts.
        assertEquals(poster.getString(R.string.save_err), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backClosesAnOpenPanelThenAsksBeforeLeaving() {
        PosterActivity poster = startPoster("1:1", "0", "Color", "ffffff");
        poster.findViewById(R.id.select_effect).performClick();
        poster.onBackPressed();
        // The first Back only closes the open panel and asks nothing.
        assertEquals(View.GONE, poster.findViewById(R.id.lay_effects).getVisibility());
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

        poster.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((Button) dialog.findViewById(R.id.btn_no)).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(poster.isFinishing());

        poster.onBackPressed();
        ((Button) ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes)).performClick();
        assertTrue(poster.isFinishing());
    }
}
