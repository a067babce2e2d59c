/*
 * Covers text layers in the poster editor: adding text through the TextActivity round trip,
 * restyling it with a font button, the palette and the alpha bar, editing it in place through the
 * widget's edit control, deleting it, and adding again after a cancelled edit. The test runs the
 * second activity itself. typeText starts TextActivity, reads the result code and intent from its
 * shadow, and hands them to the poster with receiveResult.
 */
package com.ixlarel.facebookpostmaker.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;

import com.ixlarel.facebookpostmaker.R;
import com.msl.textmodule.TextActivity;
import com.msl.textmodule.TextAddWidget;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

public class TextTest extends Screens {

    /**
     * Types the text into the editor that the poster opened and sends it back.
     */
    private static void typeText(PosterActivity poster, IntentForResult request, String text) {
        // Adding and editing both use this request code.
        assertEquals(908, request.requestCode);
        assertEquals(TextActivity.class.getName(), request.intent.getComponent().getClassName());
        TextActivity editor = start(TextActivity.class, request.intent);
        ((EditText) editor.findViewById(R.id.edit_text)).setText(text);
        editor.findViewById(R.id.btn_ok).performClick();
        // The result is passed back exactly as the editor set it.
        shadowOf(poster).receiveResult(request.intent, shadowOf(editor).getResultCode(),
                shadowOf(editor).getResultIntent());
        idle();
    }

    private static IntentForResult addText(PosterActivity poster) {
        poster.findViewById(R.id.add_text).performClick();
        return shadowOf(poster).getNextStartedActivityForResult();
    }

    private static IntentForResult edit(TextAddWidget widget) {
        // The point just inside the top-right corner hits the edit control. That opens
        // TextActivity for a result, carrying the current text and font.
        StickerTest.tap(widget, widget.getWidth() - 5, 5);
        return shadowOf((Activity) widget.getContext()).getNextStartedActivityForResult();
    }

    @Test
    public void aTypedTextIsAddedRestyledEditedInPlaceAndDeleted() {
        PosterActivity poster = startPoster("1:1", "0", "Color", "ffffff");
        typeText(poster, addText(poster), "Hello");
        ViewGroup layer = poster.findViewById(R.id.txt_stkr_rel);
        TextAddWidget widget = (TextAddWidget) layer.getChildAt(0);
        assertEquals("Hello", widget.getTextInfo().getText());
        assertEquals(View.VISIBLE, poster.findViewById(R.id.lay_textEdit).getVisibility());

        poster.findViewById(R.id.txt3).performClick();
        // The third font button must choose the file "ffont3.ttf".
        assertEquals("ffont3.ttf", widget.getTextInfo().getFontName());
        View palette = poster.findViewById(R.id.picker1);
        // The eighth of the thirty swatches is gold.
        StickerTest.tap(palette, palette.getWidth() * 7.5f / 30, palette.getHeight() / 2f);
        assertEquals(Color.parseColor("#ffd700"), widget.getTextInfo().getTextColor());
        ((SeekBar) poster.findViewById(R.id.seekBar2)).setProgress(40);
        // The alpha is kept as the raw bar value, 40.
        assertEquals(40, widget.getTextInfo().getTextAlpha());

        IntentForResult request = edit(widget);
        assertEquals("Hello", request.intent.getStringExtra("text"));
        assertEquals("ffont3.ttf", request.intent.getStringExtra("fontName"));
        // An edit must update the same widget in place. The layer keeps one child, the same
        // object, with its font unchanged.
        typeText(poster, request, "Bye");
        assertEquals(1, layer.getChildCount());
        assertSame(widget, layer.getChildAt(0));
        assertEquals("Bye", widget.getTextInfo().getText());
        assertEquals("ffont3.ttf", widget.getTextInfo().getFontName());

        // Selected again by a touch, then its delete control takes it off.
        StickerTest.tap(widget, widget.getWidth() / 2f, widget.getHeight() / 2f);
        StickerTest.tap(widget, 5, 5);
        assertNull(widget.getParent());
    }

    @Test
    public void aCancelledEditLetsTheNextTextBeAdded() {
        PosterActivity poster = startPoster("1:1", "0", "Color", "ffffff");
        typeText(poster, addText(poster), "One");
        ViewGroup layer = poster.findViewById(R.id.txt_stkr_rel);
        IntentForResult request = edit((TextAddWidget) layer.getChildAt(0));
        TextActivity editor = start(TextActivity.class, request.intent);
        // A back press ends the editor with no result intent. The poster must then still take a
        // new text and append it after the first, not replace it.
        editor.onBackPressed();
        shadowOf(poster).receiveResult(request.intent, shadowOf(editor).getResultCode(), null);

        typeText(poster, addText(poster), "Two");
        assertEquals(2, layer.getChildCount());
        assertEquals("One", ((TextAddWidget) layer.getChildAt(0)).getTextInfo().getText());
        assertEquals("Two", ((TextAddWidget) layer.getChildAt(1)).getTextInfo().getText());
    }
}
