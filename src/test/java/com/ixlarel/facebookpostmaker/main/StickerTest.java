/*
 * Covers stickers in the poster editor. It picks built-in stickers from the sticker pager and
 * recolours them with the hue and alpha bars, the palette and the colour dialog. It also drags and
 * deletes them by touch, and turns a gallery picture into a sticker through CropActivityTwo. The
 * touch helpers build MotionEvents in the parent's coordinates and pass them to the parent's
 * dispatchTouchEvent, so the view is reached by the normal hit test. TextTest reuses touch and
 * tap.
 */
package com.ixlarel.facebookpostmaker.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.viewpager.widget.ViewPager;

import com.ixlarel.facebookpostmaker.R;
import com.msl.demo.view.TextSource;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StickerTest extends Screens {

    /**
     * A touch at a point of the view, dispatched through its parent as the screen does.
     */
    static void touch(View view, int action, float x, float y) {
        // getX and getY place the view inside its parent, so a point given relative to the view
        // becomes a parent point. A view at x 40 touched at 100 gets parent x 140.
        send((View) view.getParent(), action, view.getX() + x, view.getY() + y);
    }

    /**
     * Taps at a point of the view, as a finger that does not move.
     */
    static void tap(View view, float x, float y) {
        // Down and up fall on the same point with no move between them, so the touch counts as a
        // tap. Idling afterwards runs any work the tap posted.
        View parent = (View) view.getParent();
        send(parent, MotionEvent.ACTION_DOWN, view.getX() + x, view.getY() + y);
        send(parent, MotionEvent.ACTION_UP, view.getX() + x, view.getY() + y);
        idle();
    }

    private static void send(View parent, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // The down time and the event time are both now, and the meta state is 0. The event is
        // recycled after dispatch to return it to the pool.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        parent.dispatchTouchEvent(event);
        event.recycle();
    }

    private static TextSource addSticker(PosterActivity poster, int page, int item) {
        poster.findViewById(R.id.add_sticker).performClick();
        idle();
        assertEquals(View.VISIBLE, poster.findViewById(R.id.lay_sticker).getVisibility());
        // The first child of tabs holds one view per sticker page, 21 of them.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) poster.findViewById(R.id.tabs)).getChildAt(0);
        assertEquals(21, tabs.getChildCount());
        tabs.getChildAt(page).performClick();
        idle();
        assertEquals(page, ((ViewPager) poster.findViewById(R.id.imageviewPager)).getCurrentItem());
        // Picking a grid item must add the sticker and close the panel. The new sticker is always
        // the last child of the layer.
        tapGridItem(poster, R.id.imageviewPager, page, item);
        assertEquals(View.GONE, poster.findViewById(R.id.lay_sticker).getVisibility());
        ViewGroup layer = poster.findViewById(R.id.txt_stkr_rel);
        return (TextSource) layer.getChildAt(layer.getChildCount() - 1);
    }

    @Test
    public void aPickedStickerIsAddedAndItsAlphaHueAndColourChangeUntilItIsDeleted() {
        PosterActivity poster = startPoster("1:1", "0", "Color", "000000");
        // Page 1, item 2 is expected to be the b_3 art, so the centre pixel drawn for the sticker
        // must match the centre pixel of that resource.
        TextSource sticker = addSticker(poster, 1, 2);
        assertEquals(poster.findViewById(R.id.txt_stkr_rel), sticker.getParent());
        Bitmap art = BitmapFactory.decodeResource(poster.getResources(), R.drawable.b_3);
        int colour = center(drawn(sticker));
        assertEquals(center(art), colour);
        assertEquals(View.VISIBLE, poster.findViewById(R.id.lay_hue).getVisibility());

        ((SeekBar) poster.findViewById(R.id.hue_seekBar)).setProgress(180);
        // setProgress fires the bar's listener as a drag would, and a hue of 180 must change the
        // drawn colour.
        assertEquals(180, sticker.getHueProg());
        assertNotEquals(colour, center(drawn(sticker)));
        ((SeekBar) poster.findViewById(R.id.alpha_seekBar)).setProgress(100);
        // The test expects the bar value to be the alpha itself, 100 out of 255, with 2 allowed
        // for rounding.
        assertEquals(100, Color.alpha(center(drawn(sticker))), 2);

        // A white sticker (page D) is coloured by the palette instead.
        TextSource white = addSticker(poster, 3, 0);
        // A sticker whose colour type is "white" swaps the hue panel for the colour panel.
        assertEquals("white", white.getColorType());
        assertEquals(View.VISIBLE, poster.findViewById(R.id.lay_color).getVisibility());
        assertEquals(View.GONE, poster.findViewById(R.id.lay_hue).getVisibility());
        View palette = poster.findViewById(R.id.picker);
        // The eighth of the thirty swatches is gold.
        tap(palette, palette.getWidth() * 7.5f / 30, palette.getHeight() / 2f);
        assertEquals(Color.parseColor("#ffd700"), center(drawn(white)));
        // The colour dialog opens on black.
        poster.findViewById(R.id.btnColor).performClick();
        // The dialog opens on black, so confirming it unchanged must paint the sticker black.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Color.BLACK, center(drawn(white)));

        // Dragged by a touch, then its delete control takes it off.
        float x = white.getX();
        // Down at 100 and a move to 130 shift the sticker 30 to the right. The up event back at
        // 100 must not move it back.
        touch(white, MotionEvent.ACTION_DOWN, 100, 100);
        touch(white, MotionEvent.ACTION_MOVE, 130, 100);
        touch(white, MotionEvent.ACTION_UP, 100, 100);
        assertEquals(x + 30, white.getX(), 0.5f);
        assertTrue(white.getBorderVisbilty());
        // The point (5, 5) near the top-left corner hits the delete control shown with the border.
        // Deleting also hides the seek bars.
        tap(white, 5, 5);
        assertEquals(null, white.getParent());
        assertEquals(View.GONE, poster.findViewById(R.id.seekbar_container).getVisibility());
    }

    @Test
    public void aGalleryPictureBecomesACroppedSticker() throws Exception {
        PosterActivity poster = startPoster("1:1", "0", "Color", "ffffff");
        IntentForResult pick = pickForSticker(poster);
        // This is the request code the poster uses for a sticker picture.
        assertEquals(907, pick.requestCode);
        shadowOf(poster).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(
                picture(new File(poster.getCacheDir(), "sticker.png"), 300, 300, Color.MAGENTA)));

        Intent crop = shadowOf(poster).getNextStartedActivity();
        assertEquals(CropActivityTwo.class.getName(), crop.getComponent().getClassName());
        assertEquals("sticker", crop.getStringExtra("value"));
        // The crop intent must say "sticker". Cropping finishes CropActivityTwo and leaves the
        // picture as the only layer child.
        CropActivityTwo cropActivity = start(CropActivityTwo.class, crop);
        cropActivity.findViewById(R.id.btn_crop).performClick();
        assertTrue(cropActivity.isFinishing());

        ViewGroup layer = poster.findViewById(R.id.txt_stkr_rel);
        assertEquals(1, layer.getChildCount());
        // Posted main-looper work runs before the new sticker's pixels are read.
        idle();
        assertEquals(Color.MAGENTA, center(drawn(layer.getChildAt(0))));
    }

    @Test
    public void aPickResultWithoutAPictureShowsThePickError() {
        PosterActivity poster = startPoster("1:1", "0", "Color", "ffffff");
        IntentForResult pick = pickForSticker(poster);
        // An OK result with no data URI must show the pick error.
        shadowOf(poster).receiveResult(pick.intent, Activity.RESULT_OK, new Intent());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(poster.getString(R.string.picUpImg), shadowOf(dialog).getMessage().toString());
    }

    private static IntentForResult pickForSticker(PosterActivity poster) {
        poster.findViewById(R.id.user_image).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.img_gallery).performClick();
        // startActivityForResult is also recorded among plain started activities. Popping it here
        // means the next getNextStartedActivity returns the crop screen, not the picker.
        shadowOf(poster).getNextStartedActivity();
        return shadowOf(poster).getNextStartedActivityForResult();
    }
}
