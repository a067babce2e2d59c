/*
 * Runs a full-screen poster editor. It builds a background bitmap from the launch extras (a
 * resource, a tiled texture, a solid colour or a cropped image), crops it to a chosen ratio, and
 * sizes mainLayout to it. Text widgets and image stickers are stacked in textStickerLayout, and
 * the child showing its border counts as selected for font, colour, alpha and hue changes. Done
 * captures mainLayout, merges the logo strip and writes a PNG on a worker thread before opening
 * the share screen. initViews must run right after setContentView, since later steps use the
 * fields it fills.
 */
package com.ixlarel.facebookpostmaker.main;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import app.poster.ui.adapter.ImagePagerAdapter;
import app.poster.ui.listener.StickerSelectListener;

import com.astuetz.PagerSlidingTabStrip;
import com.ixlarel.facebookpostmaker.R;
import com.ixlarel.facebookpostmaker.utility.FontTextUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.msl.demo.view.ComponentInfo;
import com.msl.demo.view.TextSource;
import com.msl.textmodule.TextActivity;
import com.msl.textmodule.TextAddWidget;
import com.msl.textmodule.TextInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import uz.shift.colorpicker.LineColorPicker;
import uz.shift.colorpicker.OnColorChangedListener;
import yuku.ambilwarna.AmbilWarnaDialog;

public class PosterActivity extends AppCompatActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener,
        TextSource.TouchEventListener, TextAddWidget.TouchEventListener, StickerSelectListener, TouchCallback {
    /**
     * The bitmap last passed to showBitmap. setPattern reads its width and height so a re-tiled
     * texture keeps the poster size.
     */
    private Bitmap displayBitmap;
    /**
     * Gallery and camera results place the decoded image here just before CropActivityTwo is
     * started. Nothing in this class reads it back.
     */
    public static Bitmap pickedBitmap;
    /**
     * On Done this holds the capture of mainLayout before the logo strip is merged in.
     */
    public static Bitmap savedBitmap;
    /**
     * The capture with the logo merged in. The worker thread in saveImage compresses this bitmap.
     */
    private Bitmap posterBitmap;
    /**
     * Texture drawable id used by setPattern. 0 means no texture, and setPattern then returns
     * without drawing.
     */
    private int textureResId = 0;
    /**
     * Cleared at the start of saveImage and set only after compress reports success. The dismiss
     * listener reads it to decide whether to share.
     */
    public static boolean isSaved;
    /**
     * True between onEdit and the text editor's result. onActivityResult then updates the last
     * child instead of adding a new widget. A cancelled edit also clears it.
     */
    private boolean editingText = false;
    /**
     * Set by the Texture branch of applyLayout. resetSelection uses it to bring the tails slider
     * back after a tap on the blank area.
     */
    boolean hasTexture = false;
    RelativeLayout tailsLayout;
    public static LinearLayout textEditLayout;
    private LinearLayout seekbarContainer;
    private SeekBar tailsSeekBar;
    SeekBar opacitySeekBar;
    Bitmap baseBitmap = null;
    private Bitmap overlayBitmap;
    private RelativeLayout mainLayout;
    ImageView backgroundImage;
    ImageView transparencyImage;
    private RelativeLayout mCenterRel;
    private RelativeLayout textStickerLayout;
    private RelativeLayout selectBackgndRel;
    private RelativeLayout selectEffectRel;
    private RelativeLayout addStickerRel;
    private RelativeLayout addTextRel;
    private RelativeLayout effectsLayout;
     RelativeLayout stickerPanel;
    private Animation showAnimation;
    private Animation hideAnimation;
    private View selectedView;
    LinearLayout logoLayout;
    private RelativeLayout userImageRel;
    Button doneButton;
    PagerSlidingTabStrip tabStrip;
    private Typeface defaultFont;
    private Typeface headerFont;
    String ratio;
    String position;
    String profile;
    String hexColor;
    private ViewPager imagePager;
    /**
     * Holds only the first fifteen font buttons, txt1 to txt15, filled in initViews.
     * highlightFontButton walks just these.
     */
    private TextView[] fontTextViews = new TextView[15];
    SeekBar textAlphaSeekBar;
    /**
     * Last value from seekBar2. onTouchUp pushes it back onto the slider when a text widget is
     * touched, but only when it is non-zero.
     */
    private int textAlpha;

    /**
     * Overlay alpha on the 0 to 255 scale that setImageAlpha takes. The start value 80 matches the
     * opacity slider's starting progress, so the slider and the image agree.
     */
    int imageAlpha = 80;
    private SeekBar alphaSeekBar, hueSeekBar;
    private LineColorPicker colorPicker;
    private LineColorPicker secondColorPicker;
    String colorType;
    RelativeLayout colorLayout, hueLayout;
    /**
     * Thirty hex strings. onCreate parses them in order into the int array shared by both line
     * pickers, and the first entry is selected at start.
     */
    String[] paletteColors = {"#ffffff","#cccccc","#999999","#666666","#333333","#000000",
            "#ffee90","#ffd700","#daa520","#b8860b","#b8860b","#ccff66","#adff2f","#00fa9a",
            "#00ff7f","#00ff00","#32cd32","#3cb371","#99cccc","#66cccc","#339999","#669999",
            "#006666","#336666", "#ffcccc","#ff9999","#ff6666","#ff3333","#ff0033","#cc0033"};

    /*
     * adding font to the text
     */
    private void setTextFont(String assetName) {
        TextAddWidget view;
        // Border visibility acts as the selection mark. clearBorders hides every border, and new
        // widgets are added with a visible border, so the font goes only to text widgets showing
        // one. Stickers are skipped.
        int count = textStickerLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = textStickerLayout.getChildAt(i);
            if (child instanceof TextAddWidget) {
                view = (TextAddWidget) child;
                if (view.getBorderVisibility()){
                    view.setTextFont(assetName);
                }
            }
        }
    }

    /*
     * to set the custom font on each font button
     */
    private void setupFontChoice() {
        ((TextView) findViewById(R.id.txt1)).setTypeface(ImageUtils.getFont(
                this, "ffont1.ttf"));
        ((TextView) findViewById(R.id.txt2)).setTypeface(ImageUtils.getFont(
                this, "ffont2.ttf"));
        ((TextView) findViewById(R.id.txt3)).setTypeface(ImageUtils.getFont(
                this, "ffont3.ttf"));
        ((TextView) findViewById(R.id.txt4)).setTypeface(ImageUtils.getFont(
                this, "ffont4.ttf"));
        ((TextView) findViewById(R.id.txt5)).setTypeface(ImageUtils.getFont(
                this, "ffont5.ttf"));
        ((TextView) findViewById(R.id.txt6)).setTypeface(ImageUtils.getFont(
                this, "ffont6.ttf"));
        ((TextView) findViewById(R.id.txt7)).setTypeface(ImageUtils.getFont(
                this, "ffont7.otf"));
        ((TextView) findViewById(R.id.txt8)).setTypeface(ImageUtils.getFont(
                this, "ffont8.otf"));
        ((TextView) findViewById(R.id.txt9)).setTypeface(ImageUtils.getFont(
                this, "ffont9.ttf"));
        ((TextView) findViewById(R.id.txt10)).setTypeface(
                ImageUtils.getFont(this, "ffont10.ttf"));
        ((TextView) findViewById(R.id.txt11)).setTypeface(ImageUtils.getFont(
                this, "ffont11.ttf"));
        ((TextView) findViewById(R.id.txt12)).setTypeface(
                ImageUtils.getFont(this, "ffont12.ttf"));
        ((TextView) findViewById(R.id.txt13)).setTypeface(
                ImageUtils.getFont(this, "ffont13.ttf"));
        ((TextView) findViewById(R.id.txt14)).setTypeface(
                ImageUtils.getFont(this, "ffont14.ttf"));
        ((TextView) findViewById(R.id.txt15)).setTypeface(
                ImageUtils.getFont(this, "ffont15.ttf"));
        ((TextView) findViewById(R.id.txt16)).setTypeface(
                ImageUtils.getFont(this, "ffont16.ttf"));
        ((TextView) findViewById(R.id.txt17)).setTypeface(
                ImageUtils.getFont(this, "ffont17.ttf"));
        ((TextView) findViewById(R.id.txt18)).setTypeface(
                ImageUtils.getFont(this, "ffont18.otf"));
        ((TextView) findViewById(R.id.txt20)).setTypeface(
                ImageUtils.getFont(this, "ffont20.ttf"));
        ((TextView) findViewById(R.id.txt21)).setTypeface(
                ImageUtils.getFont(this, "ffont21.ttf"));
        ((TextView) findViewById(R.id.txt22)).setTypeface(
                ImageUtils.getFont(this, "ffont22.ttf"));
        ((TextView) findViewById(R.id.txt23)).setTypeface(
                ImageUtils.getFont(this, "ffont23.ttf"));
        ((TextView) findViewById(R.id.txt24)).setTypeface(
                ImageUtils.getFont(this, "ffont24.ttf"));
        ((TextView) findViewById(R.id.txt25)).setTypeface(
                ImageUtils.getFont(this, "ffont25.ttf"));
        ((TextView) findViewById(R.id.txt26)).setTypeface(
                ImageUtils.getFont(this, "ffont26.ttf"));
        ((TextView) findViewById(R.id.txt27)).setTypeface(
                ImageUtils.getFont(this, "ffont27.ttf"));
        ((TextView) findViewById(R.id.txt28)).setTypeface(
                ImageUtils.getFont(this, "ffont28.ttf"));
        ((TextView) findViewById(R.id.txt29)).setTypeface(
                ImageUtils.getFont(this, "ffont29.ttf"));
        ((TextView) findViewById(R.id.txt30)).setTypeface(
                ImageUtils.getFont(this, "ffont30.ttf"));
        ((TextView) findViewById(R.id.txt31)).setTypeface(
                ImageUtils.getFont(this, "ffont31.ttf"));
        ((TextView) findViewById(R.id.txt32)).setTypeface(
                ImageUtils.getFont(this, "ffont32.ttf"));
        ((TextView) findViewById(R.id.txt33)).setTypeface(
                ImageUtils.getFont(this, "ffont33.ttf"));
        ((TextView) findViewById(R.id.txt34)).setTypeface(
                ImageUtils.getFont(this, "ffont34.ttf"));
        ((TextView) findViewById(R.id.txt35)).setTypeface(
                ImageUtils.getFont(this, "ffont35.ttf"));
        ((TextView) findViewById(R.id.txt36)).setTypeface(
                ImageUtils.getFont(this, "ffont36.ttf"));
        ((TextView) findViewById(R.id.txt37)).setTypeface(
                ImageUtils.getFont(this, "ffont37.ttf"));
        ((TextView) findViewById(R.id.txt38)).setTypeface(
                ImageUtils.getFont(this, "ffont38.ttf"));
        ((TextView) findViewById(R.id.txt39)).setTypeface(
                ImageUtils.getFont(this, "ffont39.otf"));
        ((TextView) findViewById(R.id.txt40)).setTypeface(
                ImageUtils.getFont(this, "ffont40.ttf"));
        ((TextView) findViewById(R.id.txt41)).setTypeface(
                ImageUtils.getFont(this, "ffont41.otf"));
        ((TextView) findViewById(R.id.txt42)).setTypeface(
                ImageUtils.getFont(this, "ffont42.ttf"));
        ((TextView) findViewById(R.id.txt43)).setTypeface(
                ImageUtils.getFont(this, "ffont43.ttf"));
        ((TextView) findViewById(R.id.txt44)).setTypeface(
                ImageUtils.getFont(this, "ffont44.ttf"));
        ((TextView) findViewById(R.id.txt45)).setTypeface(
                ImageUtils.getFont(this, "ffont45.ttf"));
        ((TextView) findViewById(R.id.txt46)).setTypeface(
                ImageUtils.getFont(this, "ffont46.otf"));
        ((TextView) findViewById(R.id.txt47)).setTypeface(
                ImageUtils.getFont(this, "ffont47.ttf"));
        ((TextView) findViewById(R.id.txt48)).setTypeface(
                ImageUtils.getFont(this, "ffont48.ttf"));
        ((TextView) findViewById(R.id.txt49)).setTypeface(
                ImageUtils.getFont(this, "ffont49.ttf"));
        ((TextView) findViewById(R.id.txt50)).setTypeface(
                ImageUtils.getFont(this, "ffont50.ttf"));
        ((TextView) findViewById(R.id.txt51)).setTypeface(
                ImageUtils.getFont(this, "ffont51.ttf"));
        ((TextView) findViewById(R.id.txt52)).setTypeface(
                ImageUtils.getFont(this, "ffont52.ttf"));
    }

    /*
     * highlights the selected font button
     */
    public void highlightFontButton(int id) {
        // The entry whose id matches gets colorback and every other entry gets white, so at most
        // one of the fifteen buttons stands out after each call.
        for (int i = 0; i < fontTextViews.length; i++) {
            if (fontTextViews[i].getId() == id) {
                fontTextViews[i].setTextColor(getResources().getColor(
                        R.color.colorback));
            } else {
                fontTextViews[i].setTextColor(getResources().getColor(
                        R.color.white));
            }
        }
    }

    /**
     * Callers in onClick decode a new overlayBitmap first. The alpha is not touched here, so the
     * overlay keeps the last value from the opacity slider.
     */
    private void showOverlay() {
        transparencyImage.setVisibility(View.VISIBLE);
        transparencyImage.setImageBitmap(overlayBitmap);
    }

    /*
     * initialization of the views and to make customisation to the main views
     */
    private void initViews() {
        //fonts
        defaultFont = ImageUtils.getDefaultFont(this);

        // These lookups need the inflated layout, so onCreate calls this only after
        // setContentView.
        mCenterRel = (RelativeLayout) findViewById(R.id.center_rel);
        mainLayout = (RelativeLayout) findViewById(R.id.main_rel);

        backgroundImage = (ImageView) findViewById(R.id.background_img);
        textStickerLayout = (RelativeLayout) findViewById(R.id.txt_stkr_rel);

        userImageRel = (RelativeLayout) findViewById(R.id.user_image);
        selectBackgndRel = (RelativeLayout) findViewById(R.id.select_backgnd);
        selectEffectRel = (RelativeLayout) findViewById(R.id.select_effect);

        addStickerRel = (RelativeLayout) findViewById(R.id.add_sticker);
        addTextRel = (RelativeLayout) findViewById(R.id.add_text);
        effectsLayout = (RelativeLayout) findViewById(R.id.lay_effects);

        stickerPanel = (RelativeLayout) findViewById(R.id.lay_sticker);
        tailsLayout = (RelativeLayout) findViewById(R.id.lay_handletails);
        seekbarContainer = (LinearLayout) findViewById(R.id.seekbar_container);

        tailsSeekBar = (SeekBar) findViewById(R.id.seek_tailys);
        alphaSeekBar = (SeekBar) findViewById(R.id.alpha_seekBar);
        hueSeekBar = (SeekBar) findViewById(R.id.hue_seekBar);
        transparencyImage = (ImageView) findViewById(R.id.trans_img);
        // All four sliders share onProgressChanged, which tells them apart by view id.
        alphaSeekBar.setOnSeekBarChangeListener(this);
        hueSeekBar.setOnSeekBarChangeListener(this);
        tailsSeekBar.setOnSeekBarChangeListener(this);
        opacitySeekBar = (SeekBar) findViewById(R.id.seek);

        // The o1 overlay is loaded as the default, so transparencyImage has a bitmap before any
        // overlay button is pressed.
        overlayBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.o1);
        transparencyImage.setImageBitmap(overlayBitmap);

        // A maximum of 255 lets progress pass straight to setImageAlpha. The starting progress is
        // set before the listener is attached, so no callback fires for it.
        opacitySeekBar.setMax(255);
        opacitySeekBar.setProgress(80);
        transparencyImage.setImageAlpha(imageAlpha);
        opacitySeekBar.setOnSeekBarChangeListener(this);
        // The tails listener is already attached here, so setProgress(90) calls setPattern at
        // once. textureResId is still 0 then, so setPattern returns before it reads displayBitmap,
        // which is not set yet.
        tailsSeekBar.setMax(290);
        tailsSeekBar.setProgress(90);
        logoLayout = (LinearLayout) findViewById(R.id.logo_ll);
        doneButton = (Button) findViewById(R.id.btn_done);
        doneButton.setOnClickListener(this);
        userImageRel.setOnClickListener(this);
        selectBackgndRel.setOnClickListener(this);
        selectEffectRel.setOnClickListener(this);
        addStickerRel.setOnClickListener(this);
        addTextRel.setOnClickListener(this);
        textEditLayout = (LinearLayout) findViewById(R.id.lay_textEdit);
        // An empty click listener makes the panel clickable, so taps on its blank parts stop there
        // and do not reach the views behind it.
        seekbarContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        textEditLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // center_rel is the blank area around the poster. Its onClick case closes panels and
        // clears the selection.
        mCenterRel.setOnClickListener(this);

        showAnimation = ImageUtils.getShowAnimation(this);
        hideAnimation = ImageUtils.getHideAnimation(this);

        // Filled in the same order as txt1 to txt15, the only buttons highlightFontButton can
        // mark.
        fontTextViews[0] = (TextView) findViewById(R.id.txt1);
        fontTextViews[1] = (TextView) findViewById(R.id.txt2);
        fontTextViews[2] = (TextView) findViewById(R.id.txt3);
        fontTextViews[3] = (TextView) findViewById(R.id.txt4);
        fontTextViews[4] = (TextView) findViewById(R.id.txt5);
        fontTextViews[5] = (TextView) findViewById(R.id.txt6);
        fontTextViews[6] = (TextView) findViewById(R.id.txt7);
        fontTextViews[7] = (TextView) findViewById(R.id.txt8);
        fontTextViews[8] = (TextView) findViewById(R.id.txt9);
        fontTextViews[9] = (TextView) findViewById(R.id.txt10);
        fontTextViews[10] = (TextView) findViewById(R.id.txt11);
        fontTextViews[11] = (TextView) findViewById(R.id.txt12);
        fontTextViews[12] = (TextView) findViewById(R.id.txt13);
        fontTextViews[13] = (TextView) findViewById(R.id.txt14);
        fontTextViews[14] = (TextView) findViewById(R.id.txt15);

        // Every button from txt1 to txt52 then shows its own font, so the list previews itself.
        setupFontChoice();

        // seekBar2 sets the alpha of the text widgets that show a border.
        textAlphaSeekBar = (SeekBar) findViewById(R.id.seekBar2);
        textAlphaSeekBar.setOnSeekBarChangeListener(this);

        // Both pickers get their colours and shared listener in onCreate, after the palette is
        // parsed.
        colorPicker = (LineColorPicker) findViewById(R.id.picker);
        secondColorPicker = (LineColorPicker) findViewById(R.id.picker1);
        colorLayout = (RelativeLayout) findViewById(R.id.lay_color);
        hueLayout = (RelativeLayout) findViewById(R.id.lay_hue);
    }

    private void resetSelection() {
     /*
      * to reset the selector view while clicking
      * the white space
      */
        userImageRel.setBackgroundResource(R.drawable.trans);
        // Every toolbar entry goes back to the plain trans background, so none stays highlighted.
        selectBackgndRel.setBackgroundResource(R.drawable.trans);
        selectEffectRel.setBackgroundResource(R.drawable.trans);
        addTextRel.setBackgroundResource(R.drawable.trans);
        addStickerRel.setBackgroundResource(R.drawable.trans);

        // The hide animation starts before the view is set to GONE, so the panel animates out
        // instead of vanishing.
        if (textEditLayout.getVisibility() == View.VISIBLE) {
            textEditLayout.startAnimation(hideAnimation);
            textEditLayout.setVisibility(View.GONE);

        }
        // A texture background keeps its tile-size slider reachable once the panels close.
        if (hasTexture) {
            tailsLayout.setVisibility(View.VISIBLE);
        }

        // Runs last. clearBorders also hides the effects panel, so nothing stays selected after a
        // tap on the blank area.
        clearBorders();
    }

    /*
     * to dispose the edit text area
     */
    private void hideTextEdit() {
        // Only a visible panel is animated, so repeated calls do not replay the hide animation.
        if (textEditLayout.getVisibility() == View.VISIBLE) {
            textEditLayout.startAnimation(hideAnimation);
            textEditLayout.setVisibility(View.GONE);
        }
    }

    /*
     * opens the text editor for a new text
     */
    private void openTextEditor() {
        // Opens the editor for a new text. editingText stays false, so the result adds a new
        // TextAddWidget instead of changing an existing one.
        Intent intent = new Intent(this, TextActivity.class);
        Bundle bundle = new Bundle();
        // sending the position and look of the new text to the editor
        bundle.putInt("X", textStickerLayout.getWidth() / 2 - FontTextUtils.dpToPx(this, 100));
        bundle.putInt("Y", textStickerLayout.getHeight() / 2 - FontTextUtils.dpToPx(this, 100));
        bundle.putInt("wi", FontTextUtils.dpToPx(this, 200));
        bundle.putInt("he", FontTextUtils.dpToPx(this, 200));
        bundle.putString("text", "");
        bundle.putString("fontName", "");
        // Defaults for a blank text: white with alpha 100, a black shadow at 5, and a background
        // colour at alpha 0.
        bundle.putInt("tColor", Color.WHITE);
        bundle.putInt("tAlpha", 100);
        bundle.putInt("shadowColor", Color.BLACK);
        bundle.putInt("shadowProg", 5);
        bundle.putInt("bgDrawable", 0);
        bundle.putInt("bgColor", Color.BLACK);
        bundle.putInt("bgAlpha", 0);
        bundle.putFloat("rotation", 0f);
        bundle.putString("view", "mosaic");
        intent.putExtras(bundle);
        // The editor's answer comes back through onActivityResult under REQUEST_TXT_EDT.
        startActivityForResult(intent, REQUEST_TXT_EDT);
    }

    /**
     * Created and first loaded in onCreate. Its close listener loads the next ad, and saveImage
     * shows it only when one is loaded.
     */
    InterstitialAd interstitialAd;

    /*
     * loads the interstitial ad
     */
    private void loadAd() {
        // Each call asks for a fresh ad. It runs once at start and again after every close.
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    /**
     * Both sticker sources come through here. setColorType passes a drawable id with a null
     * bitmap, and onCropDone passes id 0 with the cropped bitmap.
     */
    private void addSticker(int drawableId, Bitmap bitmap) {
        ComponentInfo componentInfo = new ComponentInfo();
        // Centres a 140 by 140 dp box on mainLayout. With a 1080 wide layout and dpToPx(this, 70)
        // = 210, posX = 540 - 210 = 330.
        componentInfo.setPosX(mainLayout.getWidth() / 2 - FontTextUtils.dpToPx(this, 70));
        componentInfo.setPosY(mainLayout.getHeight() / 2 - FontTextUtils.dpToPx(this, 70));
        componentInfo.setWidth(FontTextUtils.dpToPx(this, 140));
        componentInfo.setHeight(FontTextUtils.dpToPx(this, 140));
        componentInfo.setRotation(0f);
        componentInfo.setResId(drawableId);
        componentInfo.setBitmap(bitmap);
        // colorType is read at call time. setColorType assigns it before it calls here, and
        // onTouchUp later uses it to pick the colour row or the hue row.
        componentInfo.setColorType(colorType);
        componentInfo.setType("STICKER");

        // The sticker is added with its touch listener and a visible border, so the slider
        // callbacks act on it at once.
        TextSource textSource = new TextSource(this);
        textSource.setComponentInfo(componentInfo);
        textStickerLayout.addView(textSource);
        textSource.setOnTouchCallbackListener(this);
        textSource.setBorderVisibility(true);
    }

    @Override
    public void onBackPressed() {
    /*
     * closes the open panel, or asks before leaving
     */
        if (textEditLayout.getVisibility() == View.VISIBLE) {
            textEditLayout.startAnimation(hideAnimation);
            textEditLayout.setVisibility(View.GONE);
        } else if (stickerPanel.getVisibility() == View.VISIBLE) {
            stickerPanel.setVisibility(View.GONE);
            addStickerRel.setBackgroundResource(R.drawable.trans);
            // The Done button comes back because opening the sticker panel hid it.
            doneButton.setVisibility(View.VISIBLE);
        } else if (effectsLayout.getVisibility() == View.VISIBLE) {
            effectsLayout.startAnimation(hideAnimation);
            effectsLayout.setVisibility(View.GONE);
        } else {
            showLeaveDialog();
        }
    }

   @Override
    public void onClick(View v) {
        // One dispatcher serves every clickable view that has this activity as its listener. Ids
        // without a case reach default and do nothing.
        switch (v.getId()) {
            // btn_txtColor, btn_txtColor1 and btnColor each open the same picker, starting at
            // colour 0. Only OK applies a colour, to every text and sticker showing a border.
            case R.id.btn_txtColor:
                new AmbilWarnaDialog(this, 0, new AmbilWarnaDialog.OnAmbilWarnaListener() {
                    @Override
                    public void onCancel(AmbilWarnaDialog dialog) {
                    }

                    @Override
                    public void onOk(AmbilWarnaDialog dialog, int color) {
                        applyColor(color);
                    }

                }).show();
                break;
            case R.id.btn_txtColor1:
                new AmbilWarnaDialog(this, 0, new AmbilWarnaDialog.OnAmbilWarnaListener() {
                    @Override
                    public void onCancel(AmbilWarnaDialog dialog) {
                    }

                    @Override
                    public void onOk(AmbilWarnaDialog dialog, int color) {
                        applyColor(color);
                    }

                }).show();
                break;
            case R.id.btnColor:
                new AmbilWarnaDialog(this, 0, new AmbilWarnaDialog.OnAmbilWarnaListener() {
                    @Override
                    public void onCancel(AmbilWarnaDialog dialog) {
                    }

                    @Override
                    public void onOk(AmbilWarnaDialog dialog, int color) {
                        applyColor(color);
                    }

                }).show();
                break;
            case R.id.add_sticker:
                // Selection and other panels close first, and Done is hidden while the sticker
                // panel is open. A chosen sticker returns through onStickerSelected.
                clearBorders();
                tailsLayout.setVisibility(View.GONE);
                effectsLayout.setVisibility(View.GONE);
                seekbarContainer.setVisibility(View.GONE);
                userImageRel.setBackgroundResource(R.drawable.trans);
                selectBackgndRel.setBackgroundResource(R.drawable.trans);
                selectEffectRel.setBackgroundResource(R.drawable.trans);
                addTextRel.setBackgroundResource(R.drawable.trans);
                addStickerRel.setBackgroundResource(R.drawable.trans);

                doneButton.setVisibility(View.GONE);

                hideTextEdit();
                stickerPanel.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_bck:
                onBackPressed();
                break;
            case R.id.add_text:
                // Panels close and the selection clears before the editor opens, so no older
                // widget keeps a border next to the text that comes back.
                clearBorders();

                    tailsLayout.setVisibility(View.GONE);
                    effectsLayout.setVisibility(View.GONE);
                    seekbarContainer.setVisibility(View.GONE);
                    userImageRel.setBackgroundResource(R.drawable.trans);
                    selectBackgndRel.setBackgroundResource(R.drawable.trans);
                    selectEffectRel.setBackgroundResource(R.drawable.trans);
                    openTextEditor();

                break;
            case R.id.btn_done:

                // The tails panel and effects panel are hidden and borders cleared before the
                // capture, so selection frames are not drawn into the saved poster.
                tailsLayout.setVisibility(View.GONE);
                selectBackgndRel.setBackgroundResource(R.drawable.trans);
                addTextRel.setBackgroundResource(R.drawable.trans);
                addStickerRel.setBackgroundResource(R.drawable.trans);
                selectEffectRel.setBackgroundResource(R.drawable.trans);
                effectsLayout.setVisibility(View.GONE);
                clearBorders();
                hideTextEdit();

                // captureView draws mainLayout, which showBitmap sized to the background, so the
                // capture has the background's pixel size.
                posterBitmap = captureView(mainLayout);
                savedBitmap = posterBitmap;
                // The logo strip is visible just long enough for its drawing cache to be built and
                // copied into a bitmap, then set back to INVISIBLE.
                logoLayout.setVisibility(View.VISIBLE);
                logoLayout.setDrawingCacheEnabled(true);
                Bitmap logoBitmap = Bitmap.createBitmap(logoLayout.getDrawingCache());
                logoLayout.setDrawingCacheEnabled(false);
                logoLayout.setVisibility(View.INVISIBLE);
                posterBitmap = FontTextUtils.mergeBitmaps(posterBitmap, logoBitmap);
                // true selects PNG, so no white fill is drawn behind transparent pixels.
                saveImage(true);
                break;
            // o0 hides both the overlay image and its opacity slider. overlayBitmap and imageAlpha
            // are kept.
            case R.id.o0:
                opacitySeekBar.setVisibility(View.GONE);
                transparencyImage.setVisibility(View.GONE);
                break;

            // Cases o1 to o31 decode their own drawable into overlayBitmap, show the opacity
            // slider and call showOverlay. The alpha picked earlier carries over to the new
            // overlay.
            case R.id.o1:
                opacitySeekBar.setVisibility(View.VISIBLE);
                overlayBitmap = BitmapFactory.decodeResource(getResources(),
                        R.drawable.o1);
                showOverlay();
                break;
            case R.id.o2:
                opacitySeekBar.setVisibility(View.VISIBLE);
                overlayBitmap = BitmapFactory.decodeResource(getResources(),
                        R.drawable.o2);
                showOverlay();
                break;
            case R.id.o3:
                opacitySeekBar.setVisibility(View.VISIBLE);
                overlayBitmap = BitmapFactory.decodeResource(getResources(),
                        R.drawable.o3);
                showOverlay();
                break;
            case R.id.o4:
                opacitySeekBar.setVisibility(View.VISIBLE);
                overlayBitmap = BitmapFactory.decodeResource(getResources(),
                        R.drawable.o4);
                showOverlay();
                break;
            case R.id.o5:
                opacitySeekBar.setVisibility(View.VISIBLE);
                overlayBitmap = BitmapFactory.decodeResource(getResources(),
                        R.drawable.o5);
                showOverlay();
                break;
            case R.id.o6:
                opacitySeekBar.setVisibility(View.VISIBLE);
                overlayBitmap = BitmapFactory.decodeResource(getResources(),
                        R.drawable.o6);
                showOverlay();
                break;
            case R.id.o7:
                opacitySeekBar.setVisibility(View.VISIBLE);
                overlayBitmap = BitmapFactory.decodeResource(getResources(),
                        R.drawable.o7);
                showOverlay();
                break;
            case R.id.o8:
                opacitySeekBar.setVisibility(View.VISIBLE);
                overlayBitmap = BitmapFactory.decodeResource(getResources(),
                        R.drawable.o8);
                showOverlay();
                break;
            case R.id.o9:
                opacitySeekBar.setVisibility(View.VISIBLE);
                overlayBitmap = BitmapFactory.decodeResource(getResources(),
                        R.drawable.o9);
                showOverlay();
                break;
            case R.id.o10:
                opacitySeekBar.setVisibility(View.VISIBLE);
                overlayBitmap = BitmapFactory.decodeResource(getResources(),
                        R.drawable.o10);
                showOverlay();
                break;
            case R.id.o11:
                opacitySeekBar.setVisibility(View.VISIBLE);
                overlayBitmap = BitmapFactory.decodeResource(getResources(),
                        R.drawable.o11);
                showOverlay();
                break;
            case R.id.o12:
                opacitySeekBar.setVisibility(View.VISIBLE);
                overlayBitmap = BitmapFactory.decodeResource(getResources(),
                        R.drawable.o12);
                showOverlay();
                break;
            case R.id.o13:
                opacitySeekBar.setVisibility(View.VISIBLE);
                overlayBitmap = BitmapFactory.decodeResource(getResources(),
                        R.drawable.o13);
                showOverlay();
                break;
            case R.id.o14:
                opacitySeekBar.setVisibility(View.VISIBLE);
                overlayBitmap = BitmapFactory.decodeResource(getResources(),
                        R.drawable.o14);
                showOverlay();
                break;
            case R.id.o15:
                opacitySeekBar.setVisibility(View.VISIBLE);
                overlayBitmap = BitmapFactory.decodeResource(getResources(),
                        R.drawable.o15);
                showOverlay();
                break;
            case R.id.o16:
                opacitySeekBar.setVisibility(View.VISIBLE);
                overlayBitmap = BitmapFactory.decodeResource(getResources(),
                        R.drawable.o16);
                showOverlay();
                break;
            case R.id.o17:
                opacitySeekBar.setVisibility(View.VISIBLE);
                overlayBitmap = BitmapFactory.decodeResource(getResources(),
                        R.drawable.o17);
                showOverlay();
                break;
            case R.id.o18:
                opacitySeekBar.setVisibility(View.VISIBLE);
                overlayBitmap = BitmapFactory.decodeResource(getResources(),
                        R.drawable.o18);
                showOverlay();
                break;

            case R.id.o19:
                opacitySeekBar.setVisibility(View.VISIBLE);
                overlayBitmap = BitmapFactory.decodeResource(getResources(),
                        R.drawable.o19);
                showOverlay();
                break;

            case R.id.o20:
                opacitySeekBar.setVisibility(View.VISIBLE);
                overlayBitmap = BitmapFactory.decodeResource(getResources(),
                        R.drawable.o20);
                showOverlay();
                break;

            case R.id.o21:
                opacitySeekBar.setVisibility(View.VISIBLE);
                overlayBitmap = BitmapFactory.decodeResource(getResources(),
                        R.drawable.o21);
                showOverlay();
                break;

            case R.id.o22:
                opacitySeekBar.setVisibility(View.VISIBLE);
                overlayBitmap = BitmapFactory.decodeResource(getResources(),
                        R.drawable.o22);
                showOverlay();
                break;

            case R.id.o23:
                opacitySeekBar.setVisibility(View.VISIBLE);
                overlayBitmap = BitmapFactory.decodeResource(getResources(),
                        R.drawable.o23);
                showOverlay();
                break;

            case R.id.o24:
                opacitySeekBar.setVisibility(View.VISIBLE);
                overlayBitmap = BitmapFactory.decodeResource(getResources(),
                        R.drawable.o24);
                showOverlay();
                break;

            case R.id.o25:
                opacitySeekBar.setVisibility(View.VISIBLE);
                overlayBitmap = BitmapFactory.decodeResource(getResources(),
                        R.drawable.o25);
                showOverlay();
                break;

            case R.id.o26:
                opacitySeekBar.setVisibility(View.VISIBLE);
                overlayBitmap = BitmapFactory.decodeResource(getResources(),
                        R.drawable.o26);
                showOverlay();
                break;

            case R.id.o27:
                opacitySeekBar.setVisibility(View.VISIBLE);
                overlayBitmap = BitmapFactory.decodeResource(getResources(),
                        R.drawable.o27);
                showOverlay();
                break;

            case R.id.o28:
                opacitySeekBar.setVisibility(View.VISIBLE);
                overlayBitmap = BitmapFactory.decodeResource(getResources(),
                        R.drawable.o28);
                showOverlay();
                break;

            case R.id.o29:
                opacitySeekBar.setVisibility(View.VISIBLE);
                overlayBitmap = BitmapFactory.decodeResource(getResources(),
                        R.drawable.o29);
                showOverlay();
                break;

            case R.id.o30:
                opacitySeekBar.setVisibility(View.VISIBLE);
                overlayBitmap = BitmapFactory.decodeResource(getResources(),
                        R.drawable.o30);
                showOverlay();
                break;

            case R.id.o31:
                opacitySeekBar.setVisibility(View.VISIBLE);
                overlayBitmap = BitmapFactory.decodeResource(getResources(),
                        R.drawable.o31);
                showOverlay();
                break;

            // A tap on the blank area closes the effects and sticker sliders and then runs the
            // full resetSelection.
            case R.id.center_rel:
                effectsLayout.setVisibility(View.GONE);
                seekbarContainer.setVisibility(View.GONE);
                resetSelection();

                break;

            // Only the background entry is highlighted before SelectImageTwoActivity opens. Its
            // answer is handled under REQUEST_LAYOUT.
            case R.id.select_backgnd:
                clearBorders();
                effectsLayout.setVisibility(View.GONE);
                seekbarContainer.setVisibility(View.GONE);

                tailsLayout.setVisibility(View.GONE);
                selectBackgndRel.setBackgroundResource(R.drawable.overlay);
                selectEffectRel.setBackgroundResource(R.drawable.trans);
                userImageRel.setBackgroundResource(R.drawable.trans);
                addTextRel.setBackgroundResource(R.drawable.trans);
                addStickerRel.setBackgroundResource(R.drawable.trans);
                hideTextEdit();
                startActivityForResult(new Intent(this, SelectImageTwoActivity.class), REQUEST_LAYOUT);
                break;

            case R.id.select_effect:
                clearBorders();
                tailsLayout.setVisibility(View.GONE);
                // The show animation plays only when the panel was hidden, so tapping effects
                // again does not replay it.
                if (effectsLayout.getVisibility() != View.VISIBLE) {
                    effectsLayout.setVisibility(View.VISIBLE);
                    effectsLayout.startAnimation(showAnimation);
                }
                hideTextEdit();
                seekbarContainer.setVisibility(View.GONE);
                selectEffectRel.setBackgroundResource(R.drawable.overlay);
                selectBackgndRel.setBackgroundResource(R.drawable.trans);
                userImageRel.setBackgroundResource(R.drawable.trans);
                addTextRel.setBackgroundResource(R.drawable.trans);
                addStickerRel.setBackgroundResource(R.drawable.trans);

                break;

            // Highlights the user image entry and lets the user choose camera or gallery. Either
            // result goes to CropActivityTwo to become a sticker.
            case R.id.user_image:
                clearBorders();
                effectsLayout.setVisibility(View.GONE);
                seekbarContainer.setVisibility(View.GONE);
                tailsLayout.setVisibility(View.GONE);
                userImageRel.setBackgroundResource(R.drawable.overlay);
                selectEffectRel.setBackgroundResource(R.drawable.trans);
                selectBackgndRel.setBackgroundResource(R.drawable.trans);
                addTextRel.setBackgroundResource(R.drawable.trans);
                addStickerRel.setBackgroundResource(R.drawable.trans);
                hideTextEdit();
                showImageSourceDialog();
                break;

            // Cases txt1 to txt52, with no case for txt19, each highlight their button and then
            // apply the matching asset to the bordered text widgets.
            case R.id.txt1:
                highlightFontButton(R.id.txt1);
                setTextFont("ffont1.ttf");
                break;
            case R.id.txt2:
                highlightFontButton(R.id.txt2);
                setTextFont("ffont2.ttf");
                break;
            case R.id.txt3:
                highlightFontButton(R.id.txt3);
                setTextFont("ffont3.ttf");
                break;
            case R.id.txt4:
                highlightFontButton(R.id.txt4);
                setTextFont("ffont4.ttf");
                break;
            case R.id.txt5:
                highlightFontButton(R.id.txt5);
                setTextFont("ffont5.ttf");
                break;

            case R.id.txt6:
                highlightFontButton(R.id.txt6);
                setTextFont("ffont6.ttf");
                break;

            case R.id.txt7:
                highlightFontButton(R.id.txt7);
                setTextFont("ffont7.otf");
                break;

            case R.id.txt8:
                highlightFontButton(R.id.txt8);
                setTextFont("ffont8.otf");
                break;

            case R.id.txt9:
                highlightFontButton(R.id.txt9);
                setTextFont("ffont9.ttf");
                break;

            case R.id.txt10:
                highlightFontButton(R.id.txt10);
                setTextFont("ffont10.ttf");
                break;

            case R.id.txt11:
                highlightFontButton(R.id.txt11);
                setTextFont("ffont11.ttf");
                break;

            case R.id.txt12:
                highlightFontButton(R.id.txt12);
                setTextFont("ffont12.ttf");
                break;

            case R.id.txt13:
                highlightFontButton(R.id.txt13);
                setTextFont("ffont13.ttf");
                break;

            case R.id.txt14:
                highlightFontButton(R.id.txt14);
                setTextFont("ffont14.ttf");
                break;

            case R.id.txt15:
                highlightFontButton(R.id.txt15);
                setTextFont("ffont15.ttf");
                break;

            case R.id.txt16:
                highlightFontButton(R.id.txt16);
                setTextFont("ffont16.ttf");
                break;

            case R.id.txt17:
                highlightFontButton(R.id.txt17);
                setTextFont("ffont17.ttf");
                break;

            case R.id.txt18:
                highlightFontButton(R.id.txt18);
                setTextFont("ffont18.otf");
                break;

            case R.id.txt20:
                highlightFontButton(R.id.txt20);
                setTextFont("ffont20.ttf");
                break;

            case R.id.txt21:
                highlightFontButton(R.id.txt21);
                setTextFont("ffont21.ttf");
                break;

            case R.id.txt22:
                highlightFontButton(R.id.txt22);
                setTextFont("ffont22.ttf");
                break;

            case R.id.txt23:
                highlightFontButton(R.id.txt23);
                setTextFont("ffont23.ttf");
                break;

            case R.id.txt24:
                highlightFontButton(R.id.txt24);
                setTextFont("ffont24.ttf");
                break;

            case R.id.txt25:
                highlightFontButton(R.id.txt25);
                setTextFont("ffont25.ttf");
                break;

            case R.id.txt26:
                highlightFontButton(R.id.txt26);
                setTextFont("ffont26.ttf");
                break;

            case R.id.txt27:
                highlightFontButton(R.id.txt27);
                setTextFont("ffont27.ttf");
                break;

            case R.id.txt28:
                highlightFontButton(R.id.txt28);
                setTextFont("ffont28.ttf");
                break;

            case R.id.txt29:
                highlightFontButton(R.id.txt29);
                setTextFont("ffont29.ttf");
                break;

            case R.id.txt30:
                highlightFontButton(R.id.txt30);
                setTextFont("ffont30.ttf");
                break;

            case R.id.txt31:
                highlightFontButton(R.id.txt31);
                setTextFont("ffont31.ttf");
                break;

            case R.id.txt32:
                highlightFontButton(R.id.txt32);
                setTextFont("ffont32.ttf");
                break;

            case R.id.txt33:
                highlightFontButton(R.id.txt33);
                setTextFont("ffont33.ttf");
                break;

            case R.id.txt34:
                highlightFontButton(R.id.txt34);
                setTextFont("ffont34.ttf");
                break;

            case R.id.txt35:
                highlightFontButton(R.id.txt35);
                setTextFont("ffont35.ttf");
                break;

            case R.id.txt36:
                highlightFontButton(R.id.txt36);
                setTextFont("ffont36.ttf");
                break;

            case R.id.txt37:
                highlightFontButton(R.id.txt37);
                setTextFont("ffont37.ttf");
                break;

            case R.id.txt38:
                highlightFontButton(R.id.txt38);
                setTextFont("ffont38.ttf");
                break;

            case R.id.txt39:
                highlightFontButton(R.id.txt39);
                setTextFont("ffont39.otf");
                break;

            case R.id.txt40:
                highlightFontButton(R.id.txt40);
                setTextFont("ffont40.ttf");
                break;

            case R.id.txt41:
                highlightFontButton(R.id.txt41);
                setTextFont("ffont41.otf");
                break;

            case R.id.txt42:
                highlightFontButton(R.id.txt42);
                setTextFont("ffont42.ttf");
                break;

            case R.id.txt43:
                highlightFontButton(R.id.txt43);
                setTextFont("ffont43.ttf");
                break;

            case R.id.txt44:
                highlightFontButton(R.id.txt44);
                setTextFont("ffont44.ttf");
                break;

            case R.id.txt45:
                highlightFontButton(R.id.txt45);
                setTextFont("ffont45.ttf");
                break;

            case R.id.txt46:
                highlightFontButton(R.id.txt46);
                setTextFont("ffont46.otf");
                break;

            case R.id.txt47:
                highlightFontButton(R.id.txt47);
                setTextFont("ffont47.ttf");
                break;

            case R.id.txt48:
                highlightFontButton(R.id.txt48);
                setTextFont("ffont48.ttf");
                break;

            case R.id.txt49:
                highlightFontButton(R.id.txt49);
                setTextFont("ffont49.ttf");
                break;

            case R.id.txt50:
                highlightFontButton(R.id.txt50);
                setTextFont("ffont50.ttf");
                break;

            case R.id.txt51:
                highlightFontButton(R.id.txt51);
                setTextFont("ffont51.ttf");
                break;

            case R.id.txt52:
                highlightFontButton(R.id.txt52);
                setTextFont("ffont52.ttf");
                break;

            // Unknown ids are ignored.
            default:
                break;
        }
    }

    /*
     * to apply the colour to the selected text or sticker
     */
    private void applyColor(int color) {
        // Colour goes to every child showing a border. Text widgets take it as text colour and
        // stickers through setColor.
        TextAddWidget view;
        int count = textStickerLayout.getChildCount();
        for (int j = 0; j < count; j++) {
            View child = textStickerLayout.getChildAt(j);
            if (child instanceof TextAddWidget) {
                view = (TextAddWidget) child;
                if (view.getBorderVisibility()) {
                    view.setTextColor(color);
                }
            }
            // A separate if, not else-if, so each child is tested against both types.
            if (child instanceof TextSource) {
                TextSource sticker = (TextSource) child;
                if (sticker.getBorderVisbilty()) {
                    sticker.setColor(color);

                }
            }
        }

    }

    /*
     * initialize the tabs
     */
    private void setupTabs() {
        // The tab strip mirrors the pager. Both must exist before setViewPager links them.
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        imagePager = (ViewPager) findViewById(R.id.imageviewPager);
        // The adapter gets the framework fragment manager from getFragmentManager, not a support
        // one.
        ImagePagerAdapter imagePagerAdapter =
                new ImagePagerAdapter(this, getFragmentManager());
        imagePager.setAdapter(imagePagerAdapter);
        tabStrip.setViewPager(imagePager);
        tabStrip.setTypeface(defaultFont, Typeface.BOLD);
        imagePager.setCurrentItem(0);
        // Every page callback is empty, so changing pages has no side effect here.
        imagePager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

        });
        // Selecting the current tab again only shows a short toast with its position.
        tabStrip.setOnTabReselectedListener(
                new PagerSlidingTabStrip.OnTabReselectedListener() {
                    @Override
                    public void onTabReselected(int position) {
                        Toast.makeText(PosterActivity.this, "Tab reselected: " + position,
                                Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Target size for every resizeBitmap call. The height leaves out a 105 dp strip.
     */
    float screenWidth;
    float screenHeight;
    private String savedPath;

    /**
     * Order matters. The full-screen flags go on before setContentView, views are bound before the
     * background is built, and the screen size is measured before applyLayout needs it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_poster);
        // This assumes the theme supplies a support action bar.
        getSupportActionBar().hide();
        // setting the corresponding view
        initViews();
        // The public static instance points at the running activity from here on.
        instance = this;
        // passing the display metrics to obtain corresponding values
        // to calculate screen height in respect to the device
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        // For example, a 1920 px tall display where dpToPx(this, 105) returns 315 gives
        // screenHeight = 1605.
        screenHeight = metrics.heightPixels - FontTextUtils.dpToPx(this, 105);
        Bundle bundle = getIntent().getExtras();
        // initial setting of background
        if (!bundle.getString("ratio").equals("cropImg")) {
            ratio = bundle.getString("ratio");
            position = bundle.getString("position");
            profile = bundle.getString("profile");
            hexColor = bundle.getString("hex");
            applyLayout(ratio, position, profile);
        } else if (bundle.getString("ratio").equals("cropImg")) {
            // cropImg takes the static result of CropActivity. When that is null the user sees
            // picUpImg and the activity closes.
            if (CropActivity.croppedImage != null) {
                Bitmap bitmap = ImageUtils.resizeBitmap(
                        CropActivity.croppedImage,
                        (int) screenWidth, (int) screenHeight);
                showBitmap(bitmap);
            } else {
                Toast.makeText(
                        getApplicationContext(),
                        getResources().getString(R.string.picUpImg),
                        Toast.LENGTH_LONG).show();
                finish();
            }
        }
        // Tabs and header fonts are set up after the background, so a failed background that calls
        // finish still gets through the rest of onCreate.
        setupTabs();
        headerFont = ImageUtils.getHeaderFont(this);
        ((TextView) findViewById(R.id.txtheader)).setTypeface(headerFont);
        ((TextView) findViewById(R.id.txtheader1)).setTypeface(headerFont);

        // The palette strings are parsed in order, so picker index i shows paletteColors[i].
        int[] colors = new int[paletteColors.length];
        // Convert the String array to the integer array
        for (int i = 0; i < colors.length; i++) {
            colors[i] = Color.parseColor(paletteColors[i]);
        }

        colorPicker.setColors(colors);
        secondColorPicker.setColors(colors);
        colorPicker.setSelectedColor(colors[0]);
        secondColorPicker.setSelectedColor(colors[0]);
        int selectedColor = colorPicker.getColor();
        int selectedColor1 = secondColorPicker.getColor();
        // Applies the starting colour at once. Only children already showing a border are
        // affected.
        applyColor(selectedColor);
        applyColor(selectedColor1);
        // One listener serves both pickers, so either of them recolours the selection the same
        // way.
        OnColorChangedListener colorChangedListener = new OnColorChangedListener() {

            @Override
            public void onColorChanged(int color) {
                applyColor(color);
            }
        };
        colorPicker.setOnColorChangedListener(colorChangedListener);
        secondColorPicker.setOnColorChangedListener(colorChangedListener);
        // ad configuration function
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(
                R.string.interstitial_ad_unit_id));
        // Reloading on close keeps an ad ready for the next save.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                loadAd();
            }
        });
        loadAd();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {

        switch (seekBar.getId()) {
            // Each step rebuilds the whole tiled background from the texture drawable at the new
            // tile size.
            case R.id.seek_tailys:
                setPattern(textureResId);
                break;
            // The value is stored as well as applied, so later overlay switches keep it.
            case R.id.seek:
                imageAlpha = progress;
                transparencyImage.setImageAlpha(imageAlpha);
                break;
            // The value is kept in textAlpha so onTouchUp can put it back on the slider for the
            // next text widget touched.
            case R.id.seekBar2:
                textAlpha = progress;
                TextAddWidget view;
                int count = textStickerLayout.getChildCount();
                for (int j = 0; j < count; j++) {
                    View child = textStickerLayout.getChildAt(j);
                    if (child instanceof TextAddWidget) {
                        view = (TextAddWidget) child;
                        if (view.getBorderVisibility()){
                            view.setTextAlpha(progress);
                        }
                    }
                }
                break;
            // alpha_seekBar and hue_seekBar act only on stickers showing a border. Text widgets
            // are skipped.
            case R.id.alpha_seekBar:
                TextSource sticker;
                int count1 = textStickerLayout.getChildCount();
                for (int j = 0; j < count1; j++) {
                    View child = textStickerLayout.getChildAt(j);
                    if (child instanceof TextSource) {
                        sticker = (TextSource) child;
                        if (sticker.getBorderVisbilty()) {
                            sticker.setAlphaProg(progress);
                        }
                    }
                }
                break;
            case R.id.hue_seekBar:
                TextSource hueSticker;
                int count2 = textStickerLayout.getChildCount();
                for (int j = 0; j < count2; j++) {
                    View child = textStickerLayout.getChildAt(j);
                    if (child instanceof TextSource) {
                        hueSticker = (TextSource) child;
                        if (hueSticker.getBorderVisbilty()) {
                            hueSticker.setHueProg(progress);

                        }

                    }
                }

            default:
                break;
        }

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Set in onCreate to the running activity.
     */
    public static PosterActivity instance;

    @Override
    public void onTouchDown(View view) {
        // Touching a different widget clears all borders first. For a sticker, the alpha and hue
        // sliders then take that sticker's stored values, which calls onProgressChanged.
        if (view != selectedView) {
            clearBorders();
            selectedView = view;
            if (selectedView instanceof TextSource) {
                int alphaProg = ((TextSource) selectedView).getAlphaProg();
                alphaSeekBar.setProgress(alphaProg);
                int hueProg = ((TextSource) selectedView).getHueProg();
                hueSeekBar.setProgress(hueProg);

            } else {
                seekbarContainer.setVisibility(View.GONE);
            }
        }
        // Touching any widget hides the panels. onTouchUp then opens the panel that fits the
        // widget's type, with its show animation.
        if (selectedView instanceof TextSource) {
            effectsLayout.setVisibility(View.GONE);
            textEditLayout.setVisibility(View.GONE);
            seekbarContainer.setVisibility(View.GONE);
        }
        if (selectedView instanceof TextAddWidget) {
            effectsLayout.setVisibility(View.GONE);
            textEditLayout.setVisibility(View.GONE);
            seekbarContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onTouchUp(View view) {
        // Releasing a text widget highlights add_text and opens the text panel if it is closed.
        // textAlpha goes back on the slider only when non-zero.
        if (selectedView instanceof TextAddWidget) {
            if (textEditLayout.getVisibility() == View.GONE) {
                userImageRel.setBackgroundResource(R.drawable.trans);
                selectBackgndRel.setBackgroundResource(R.drawable.trans);
                selectEffectRel.setBackgroundResource(R.drawable.trans);
                addStickerRel.setBackgroundResource(R.drawable.trans);
                addTextRel.setBackgroundResource(R.drawable.overlay);
                textEditLayout.setVisibility(View.VISIBLE);
                textEditLayout.startAnimation(showAnimation);
            }
            if (textAlpha != 0) {
                textAlphaSeekBar.setProgress(textAlpha);
            }
        }
        if (selectedView instanceof TextSource) {
            // Adding "" turns a null colour type into the string "null", so the equals call cannot
            // throw. Only "white" shows the colour picker row; anything else shows the hue row.
            if ((((TextSource) selectedView).getColorType() + "").equals("white")) {
                colorLayout.setVisibility(View.VISIBLE);
                hueLayout.setVisibility(View.GONE);
            } else {
                colorLayout.setVisibility(View.GONE);
                hueLayout.setVisibility(View.VISIBLE);
            }
            // Releasing a sticker highlights add_sticker and opens the sticker sliders if they are
            // closed.
            if (seekbarContainer.getVisibility() == View.GONE) {
                userImageRel.setBackgroundResource(R.drawable.trans);
                selectBackgndRel.setBackgroundResource(R.drawable.trans);
                selectEffectRel.setBackgroundResource(R.drawable.trans);
                addTextRel.setBackgroundResource(R.drawable.trans);
                addStickerRel.setBackgroundResource(R.drawable.overlay);
                seekbarContainer.setVisibility(View.VISIBLE);
                seekbarContainer.startAnimation(showAnimation);
            }
        }

    }

    public void clearBorders() {
        // The effects panel is hidden along with the borders, so every caller also closes it.
        effectsLayout.setVisibility(View.GONE);
        int count = textStickerLayout.getChildCount();
        for (int index = 0; index < count; index++) {
            View child = textStickerLayout.getChildAt(index);
            if (child instanceof TextAddWidget) {
                ((TextAddWidget) child).setBorderVisibility(false);
            }
            // A separate if, so both widget kinds in the same layout lose their border in one
            // pass.
            if (child instanceof TextSource) {
                ((TextSource) child).setBorderVisibility(false);
            }
        }

    }

    /*
     * tiles the texture over the whole background, scaled by the tails seek bar
     */
    private void setPattern(int drawableId) {
        // Id 0 means no texture is set. This also guards the call from initViews before any bitmap
        // exists.
        if (drawableId == 0) {
            return;
        }
        Rect area = new Rect(0, 0, displayBitmap.getWidth(),
                displayBitmap.getHeight());
        Paint paint = new Paint();
        // The 10 added to the progress keeps tiles at least 10 px. The 0 to 290 range gives tiles
        // from 10 to 300 px, and the starting 90 gives 100 px tiles.
        int progress = tailsSeekBar.getProgress() + 10;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // inScaled off decodes the texture at its stored pixel size, so tile size depends only on
        // the slider and not on screen density.
        options.inScaled = false;
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), drawableId,
                options);
        Bitmap patternBmp = Bitmap.createScaledBitmap(bmp, progress, progress,
                true);
        // REPEAT on both axes tiles the scaled texture over the whole rectangle drawn below.
        BitmapShader shader = new BitmapShader(patternBmp, Shader.TileMode.REPEAT,
                Shader.TileMode.REPEAT);
        paint.setShader(shader);
        // The new bitmap copies the current background's size, so changing tile size never changes
        // the poster size.
        Bitmap bitmap = Bitmap.createBitmap(displayBitmap.getWidth(),
                displayBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bitmap);
        c.drawRect(area, paint);
        // showBitmap makes this the new displayBitmap, so the next call reads the same size again.
        showBitmap(bitmap);
    }

    /*
     * function to show the corresponding scaled bitmap
     */
    private void showBitmap(Bitmap bitmap) {
        // mainLayout takes the bitmap's pixel size, so captureView later produces a bitmap of that
        // size. requestLayout makes the new layout params take effect.
        mainLayout.getLayoutParams().width = bitmap.getWidth();
        mainLayout.getLayoutParams().height = bitmap.getHeight();
        mainLayout.postInvalidate();
        mainLayout.requestLayout();
        // Recording displayBitmap is what lets setPattern redraw at this size later.
        backgroundImage.setImageBitmap(bitmap);
        displayBitmap = bitmap;
    }

    /*
     * builds the chosen background (image, texture or colour),
     * crops it to the given ratio and shows it
     */
    private void applyLayout(String ratio, String position, String frame) {
        // A position that is not a number throws here. The catch below then shows picUpImg and
        // closes the activity.
        stickerPanel.setVisibility(View.GONE);
        int index = Integer.parseInt(position);
        try {
            // With frame "no" no new bitmap is built, and the crop below uses baseBitmap as an
            // earlier call left it. If it is still null, the exception lands in the catch below.
            if (!frame.equals("no")) {
                // Background and Texture use position as an index into ImageUtils.backgroundIds or
                // textureIds.
                if (frame.equals("Background")) {
                    tailsLayout.setVisibility(View.GONE);
                    baseBitmap = BitmapFactory.decodeResource(
                            getResources(), ImageUtils.backgroundIds[index]);
                } else if (frame.equals("Texture")) {
                    // Only the texture branch sets textureResId and hasTexture and shows the tail
                    // slider, so setPattern can later re-tile this texture.
                    textureResId = ImageUtils.textureIds[index];
                    hasTexture = true;
                    tailsLayout.setVisibility(View.VISIBLE);
                    baseBitmap = FontTextUtils.getTiledBitmap(
                            this, textureResId, (int) screenWidth, (int) screenHeight);
                } else if (frame.equals("Color")) {
                    tailsLayout.setVisibility(View.GONE);
                    // A solid colour background is a fixed 1000 by 1200 bitmap. hexColor must be
                    // given without the leading #, and a bad value throws into the catch below.
                    Bitmap b1 = Bitmap.createBitmap(1000, 1200, Bitmap.Config.ARGB_8888);
                    b1.eraseColor(Color.parseColor("#" + hexColor));
                    baseBitmap = b1;
                }
            }
            // Each ratio branch below crops a centred band. outputH is the band height that
            // matches the full width, and outputW is the band width that matches the full height.
            // For a source of any other shape at most one of the two tests can crop, because both
            // bands cannot fit inside the source at once.
            float sourceW = baseBitmap.getWidth();
            float sourceH = baseBitmap.getHeight();
            float outputW = 0;
            float outputH = 0;
            Bitmap output = baseBitmap;
            // Example with a 1000 x 1200 source: outputH = 1000 < 1200, so a 1000 x 1000 square is
            // cut starting at y = 100. outputW = 1200 is not below 1000, so no second crop
            // happens.
            if (ratio.equals("1:1")) {
                outputH = computeRatioHeight(1, 1, sourceW, sourceH);
                outputW = computeRatioWidth(1, 1, sourceW, sourceH);
                // A square source skips both tests. The else branch cuts from y = (1000 - 1000) /
                // 2 = 0 for a 1000 by 1000 source, giving the whole square.
                if (sourceW != sourceH) {
                    if (outputH < sourceH) {
                        output = Bitmap.createBitmap(baseBitmap, 0,
                                (int) ((sourceH - outputH) / 2), (int) sourceW,
                                (int) outputH);
                    }
                    if (outputW < sourceW) {
                        output = Bitmap.createBitmap(baseBitmap,
                                (int) ((sourceW - outputW) / 2), 0,
                                (int) outputW, (int) sourceH);
                    }
                } else {
                    output = Bitmap.createBitmap(baseBitmap, 0,
                            (int) ((sourceH - sourceW) / 2),
                            (int) sourceW, (int) sourceW);
                }
            } else if (ratio.equals("16:9")) {
                // Example with a 1000 x 1200 source: outputW = 2133.3 exceeds the width and is
                // skipped. outputH = 562.5 < 1200 cuts a 1000 x 562 band starting at y = 318.
                outputH = computeRatioHeight(16, 9, sourceW, sourceH);
                outputW = computeRatioWidth(16, 9, sourceW, sourceH);
                if (outputW < sourceW) {
                    output = Bitmap.createBitmap(baseBitmap,
                            (int) ((sourceW - outputW) / 2), 0,
                            (int) outputW, (int) sourceH);
                }
                if (outputH < sourceH) {
                    output = Bitmap.createBitmap(baseBitmap, 0,
                            (int) ((sourceH - outputH) / 2),
                            (int) sourceW, (int) outputH);
                }
            } else if (ratio.equals("9:16")) {
                // Example with a 1000 x 1200 source: outputH = 1777.8 exceeds the height and is
                // skipped. outputW = 675 < 1000 cuts a 675 x 1200 band starting at x = 162.
                outputH = computeRatioHeight(9, 16, sourceW, sourceH);
                outputW = computeRatioWidth(9, 16, sourceW, sourceH);
                if (outputH < sourceH) {
                    output = Bitmap.createBitmap(baseBitmap, 0,
                            (int) ((sourceH - outputH) / 2),
                            (int) sourceW, (int) outputH);
                }
                if (outputW < sourceW) {
                    output = Bitmap.createBitmap(baseBitmap,
                            (int) ((sourceW - outputW) / 2), 0,
                            (int) outputW, (int) sourceH);
                }
            } else if (ratio.equals("4:3")) {
                // Example with a 1000 x 1200 source: outputW = 1600 is skipped. outputH = 750 cuts
                // a 1000 x 750 band starting at y = 225.
                outputH = computeRatioHeight(4, 3, sourceW, sourceH);
                outputW = computeRatioWidth(4, 3, sourceW, sourceH);
                if (outputW < sourceW) {
                    output = Bitmap.createBitmap(baseBitmap,
                            (int) ((sourceW - outputW) / 2), 0,
                            (int) outputW, (int) sourceH);
                }
                if (outputH < sourceH) {
                    output = Bitmap.createBitmap(baseBitmap, 0,
                            (int) ((sourceH - outputH) / 2),
                            (int) sourceW, (int) outputH);
                }
            } else if (ratio.equals("3:4")) {
                // Example with a 1000 x 1200 source: outputW = 900 cuts a 900 x 1200 band starting
                // at x = 50. outputH = 1333.3 exceeds the height and is skipped.
                outputH = computeRatioHeight(3, 4, sourceW, sourceH);
                outputW = computeRatioWidth(3, 4, sourceW, sourceH);
                if (outputW < sourceW) {
                    output = Bitmap.createBitmap(baseBitmap,
                            (int) ((sourceW - outputW) / 2), 0,
                            (int) outputW, (int) sourceH);
                }
                if (outputH < sourceH) {
                    output = Bitmap.createBitmap(baseBitmap, 0,
                            (int) ((sourceH - outputH) / 2),
                            (int) sourceW, (int) outputH);
                }
            }
            // output stays the whole source when a non-square ratio already fits it exactly,
            // because both tests then compare equal, and when the ratio string matches none of the
            // five branches.
            Log.e("logcat 1", output.getHeight() + " ," + output.getWidth());
            // The cropped bitmap is then fitted to the screen area worked out in onCreate before
            // it is shown.
            Bitmap bitmap = ImageUtils.resizeBitmap(
                    output, (int) screenWidth, (int) screenHeight);
            showBitmap(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(),
                    getResources().getString(R.string.picUpImg), Toast.LENGTH_LONG).show();
            finish();
        } catch (Error error) {
            error.printStackTrace();
            Toast.makeText(getApplicationContext(),
                    getResources().getString(R.string.picUpImg), Toast.LENGTH_LONG).show();
            finish();
        }
    }

    /*
     * to capture the bitmap out of the customisation
     */
    private Bitmap captureView(View view) {
        try {
            // The bitmap takes the view's current size. A view that has not been laid out yet has
            // size zero, and createBitmap throws for that.
            Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(),view.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(returnedBitmap);
            view.draw(canvas);
            return returnedBitmap;        }   finally {
            // finally runs even if drawing throws, so the drawing cache is freed on both paths.
            view.destroyDrawingCache();      }
    }
    /*
     * saves the poster to DCIM and then opens the share screen
     */
    private void saveImage(boolean isPng) {
        // Cleared before anything else, so a success from an earlier save cannot make the dismiss
        // listener share this save's path.
        isSaved = false;
        // Not cancelable, so the user stays on this screen until the worker thread dismisses the
        // dialog.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog
                .setMessage(getResources().getString(R.string.plzwait));
        progressDialog.setCancelable(false);
        progressDialog.show();
        // File work runs on a new thread. Toasts from it go through runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    File dcimDir = Environment
                            .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
                    File dir = new File(dcimDir, "/Facebook Post Maker");
                    if (!dir.exists()) {
                        // If the folder can't be made, the user is told and the dialog is
                        // dismissed. isSaved is still false, so the listener returns without
                        // sharing.
                        if (!dir.mkdirs()) {
                            Log.d("", "Can't create directory to save image.");
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(
                                            getApplicationContext(),
                                            getResources().getString(
                                                    R.string.create_dir_err),
                                            Toast.LENGTH_LONG).show();
                                }
                            });
                            progressDialog.dismiss();
                            return;
                        }
                    }
                    // The name comes from the current time in milliseconds. A timestamp of 123
                    // gives Photo_123.png when isPng is true.
                    String data = "Photo_"
                            + System.currentTimeMillis();
                    String str;
                    if (isPng) {
                        str = data + ".png";
                    } else {
                        str = data + ".jpg";
                    }
                    // Set before the write is attempted. The share screen receives this path only
                    // once the write has gone through and isSaved is set.
                    savedPath = dir.getPath() + File.separator + str;
                    File targetLoc = new File(savedPath);
                    try {
                        if (!targetLoc.exists()) {
                            targetLoc.createNewFile();
                        }
                        FileOutputStream out = new FileOutputStream(targetLoc);
                        boolean written;
                        if (isPng) {
                            written = posterBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                        } else {
                            // jpg conversion on a white background
                            Bitmap bitmap = Bitmap.createBitmap(posterBitmap.getWidth(),
                                    posterBitmap.getHeight(), posterBitmap.getConfig());
                            Canvas canvas = new Canvas(bitmap);
                            canvas.drawColor(Color.WHITE);
                            canvas.drawBitmap(posterBitmap, 0, 0, null);
                            written = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                            bitmap.recycle();
                        }
                        // The stream is flushed and closed before the result is checked, so it is
                        // closed on both the success and failure path.
                        out.flush();
                        out.close();
                        // compress reports a failed write, such as a full storage, as false.
                        if (!written) {
                            throw new IOException("Can't write " + savedPath);
                        }
                        // isSaved is set only after a successful write, which is what opens the
                        // share screen.
                        isSaved = true;
                        // tell the media scanner about the new file
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                Uri.fromFile(targetLoc)));
                    } catch (Exception e) {
                        e.printStackTrace();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getApplicationContext(),
                                        getString(R.string.save_err), Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                    // Keeps the progress dialog up for at least a second after the write. Any
                    // exception from here is swallowed, and the dialog is still dismissed below.
                    Thread.sleep(1000L);
                } catch (Exception e) {
                }
                // Dismissing triggers the listener set below, which, once the poster is written,
                // shows the path, opens the share screen and may show the ad.
                progressDialog.dismiss();
            }
        }).start();
        // The listener runs on dismiss whatever the outcome, so it checks isSaved before using
        // savedPath.
        progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // A failed save has told the user why, and there is nothing to share.
                if (!isSaved) {
                    return;
                }
                Toast.makeText(
                        getApplicationContext(),
                        getString(R.string.saved) + ' '
                                + savedPath, Toast.LENGTH_SHORT).show();
                // The share screen gets the file path under "uri" and the source under "view".
                Intent moveIntent = new Intent(PosterActivity.this, ShareImageActivity.class);
                moveIntent.putExtra("uri", savedPath);
                moveIntent.putExtra("view", "poster");
                startActivity(moveIntent);

                // The ad shows only when one is loaded. Closing it loads the next one through the
                // listener set in onCreate.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
            }
        });
    }

    /*
     * hides the sticker and text edit panels
     */
    @Override
    public void onDelete() {
        // Hides both the sticker sliders and the text panel, whatever kind of widget was removed.
        seekbarContainer.setVisibility(View.GONE);
        textEditLayout.setVisibility(View.GONE);
    }

    /*
     * opens the last added text in the text editor
     */
    @Override
    public void onEdit() {
        // The topmost child, the last one added, must be a TextAddWidget. editingText makes the
        // editor's result replace that widget's TextInfo instead of adding a new widget.
        clearBorders();
        editingText = true;
        TextAddWidget textView = (TextAddWidget) textStickerLayout.getChildAt(textStickerLayout.getChildCount() - 1);
        TextInfo textInfo = textView.getTextInfo();
        Intent intent = new Intent(this, TextActivity.class);
        Bundle bundle = new Bundle();
        // The widget's current position, size, colours and rotation are sent, so the editor opens
        // in the widget's present state.
        bundle.putInt("X", (int) textInfo.getXPos());
        bundle.putInt("Y", (int) textInfo.getYPos());
        bundle.putInt("wi", textInfo.getWidth());
        bundle.putInt("he", textInfo.getHeight());
        bundle.putString("text", textInfo.getText());
        bundle.putString("fontName", textInfo.getFontName());
        bundle.putInt("tColor", textInfo.getTextColor());
        bundle.putInt("tAlpha", textInfo.getTextAlpha());
        bundle.putInt("shadowColor", textInfo.getShadowColor());
        bundle.putInt("shadowProg", textInfo.getShadowProg());
        bundle.putString("bgDrawable", textInfo.getBgDrawable());
        bundle.putInt("bgColor", textInfo.getBgColor());
        bundle.putInt("bgAlpha", textInfo.getBgAlpha());
        bundle.putFloat("rotation", textInfo.getRotation());
        intent.putExtras(bundle);
        startActivityForResult(intent, REQUEST_TXT_EDT);
    }

    /*
     * adds the cropped image as a sticker
     */
    @Override
    public void onCropDone() {
        // The cropped bitmap is added with resource id 0, so addSticker uses the bitmap.
        addSticker(0, CropActivityTwo.croppedBitmap);
    }

    /**
     * Name of the sticker drawable to add, built as a letter, an underscore and a 1-based number.
     * setColorType resolves it through getIdentifier.
     */
    static String colorPrefix = "";

    @Override
    public void onStickerSelected(int position, int flag) {
        stickerPanel.setVisibility(View.GONE);
        addStickerRel.setBackgroundResource(R.drawable.trans);
        doneButton.setVisibility(View.VISIBLE);
        hideTextEdit();

        if (flag == 0) {
            // Flag 0 and position 0 give "a_1". Each flag from 0 to 20 maps to a letter from a to
            // u.
            colorPrefix = "a_" + String.valueOf(position + 1);
            setColorType("colored");
        } else if (flag == 1) {
            colorPrefix = "b_" + String.valueOf(position + 1);
            setColorType("colored");
        } else if (flag == 2) {
            colorPrefix = "c_" + String.valueOf(position + 1);
            setColorType("colored");
        } else if (flag == 3) {
            colorPrefix = "d_" + String.valueOf(position + 1);
            // Flags 3 and 20 mark their stickers "white", so the colour picker row is shown. Every
            // other flag uses "colored" and the hue row.
            setColorType("white");
        } else if (flag == 4) {
            colorPrefix = "e_" + String.valueOf(position + 1);
            setColorType("colored");
        }else if (flag == 5) {
            colorPrefix = "f_" + String.valueOf(position + 1);
            setColorType("colored");
        }else if (flag == 6) {
            colorPrefix = "g_" + String.valueOf(position + 1);
            setColorType("colored");
        }else if (flag == 7) {
            colorPrefix = "h_" + String.valueOf(position + 1);
            setColorType("colored");
        }else if (flag == 8) {
            colorPrefix = "i_" + String.valueOf(position + 1);
            setColorType("colored");
        }else if (flag == 9) {
            colorPrefix = "j_" + String.valueOf(position + 1);
            setColorType("colored");
        }else if (flag == 10) {
            colorPrefix = "k_" + String.valueOf(position + 1);
            setColorType("colored");
        }else if (flag == 11) {
            colorPrefix = "l_" + String.valueOf(position + 1);
            setColorType("colored");
        }else if (flag == 12) {
            colorPrefix = "m_" + String.valueOf(position + 1);
            setColorType("colored");
        }else if (flag == 13) {
            colorPrefix = "n_" + String.valueOf(position + 1);
            setColorType("colored");
        }else if (flag == 14) {
            colorPrefix = "o_" + String.valueOf(position + 1);
            setColorType("colored");
        }else if (flag == 15) {
            colorPrefix = "p_" + String.valueOf(position + 1);
            setColorType("colored");
        }else if (flag == 16) {
            colorPrefix = "q_" + String.valueOf(position + 1);
            setColorType("colored");
        } else if (flag == 17) {
            colorPrefix = "r_" + String.valueOf(position + 1);
            setColorType("colored");
        }else if (flag == 18) {
            colorPrefix = "s_" + String.valueOf(position + 1);
            setColorType("colored");
        } else if (flag == 19) {
            colorPrefix = "t_" + String.valueOf(position + 1);
            setColorType("colored");
        } else if (flag == 20) {
            colorPrefix = "u_" + String.valueOf(position + 1);
            setColorType("white");
        }
    }

    /**
     * colorPrefix must already be set, because the sticker added at the end is looked up by that
     * name. getIdentifier returns 0 when no drawable has that name.
     */
    private void setColorType(String color) {
        colorType = color;
        if (colorType.equals("white")) {
            colorLayout.setVisibility(View.VISIBLE);
            hueLayout.setVisibility(View.GONE);
        } else {
            colorLayout.setVisibility(View.GONE);
            hueLayout.setVisibility(View.VISIBLE);
        }
        effectsLayout.setVisibility(View.GONE);
        textEditLayout.setVisibility(View.GONE);

        // The sticker sliders open with their animation only if they were closed.
        if (seekbarContainer.getVisibility() == View.GONE) {
            seekbarContainer.setVisibility(View.VISIBLE);
            seekbarContainer.startAnimation(showAnimation);
        }
        addSticker(getResources().
                        getIdentifier(colorPrefix,
                                "drawable",
                                getPackageName()),
                null);
    }

    /*
     * calculating and setting ratio
     */
    private float computeRatioHeight(int ratioW, int ratioH, float width,
                                     float height) {
        // The height that fits the full width at ratioW:ratioH. A 1000 wide source at 16:9 gives 9
        // × 1000 / 16 = 562.5.
        return (ratioH * (width)/ ratioW);    }

    private float computeRatioWidth(int ratioW, int ratioH, float width,
                                    float height) {
        // The width that fits the full height. A 1200 tall source at 9:16 gives 9 × 1200 / 16 =
        // 675.
        return (ratioW * (height)/ ratioH);
    }

    /**
     * Each request code is distinct, so onActivityResult can tell the text editor, gallery, camera
     * and layout results apart.
     */
    private static final int REQUEST_PICK_GALLERY = 907;
    private static final int REQUEST_TXT_EDT = 908;
    private static final int REQUEST_CAMERA = 905;
    private static final int REQUEST_LAYOUT = 4;
    /**
     * The camera output file, made in openCamera. onActivityResult rebuilds the same path instead
     * of reading this field.
     */
    private File tempFile = null;

    /*
     * to show an image source dialog with two options camera and gallery
     */
    private void showImageSourceDialog() {
        // A title-less custom dialog offering camera or gallery. Each button starts its flow and
        // then closes the dialog.
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog);
        TextView txtTitle = (TextView) dialog.findViewById(R.id.txt_title);
        txtTitle.setTypeface(ImageUtils.getHeaderFont(this));
        ImageButton ibtnCamera = (ImageButton) dialog
                .findViewById(R.id.img_camera);
        ibtnCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openCamera();
                dialog.dismiss();
            }
        });

        ImageButton ibtnGallery = (ImageButton) dialog
                .findViewById(R.id.img_gallery);
        ibtnGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pickFromGallery();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /*
     * to show an alert when the picked image cannot be used
     */
    private void showPickErrorDialog() {
        // Tells the user a picked image can't be used. OK only cancels the dialog.
        AlertDialog builder = new AlertDialog.Builder(this,
                android.R.style.Theme_DeviceDefault_Dialog)
                .setMessage(FontTextUtils.getStyledText(PosterActivity.this, Typeface.DEFAULT,
                        R.string.picUpImg))
                .setPositiveButton(
                        FontTextUtils.getStyledText(this, Typeface.DEFAULT, R.string.ok),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int id) {
                                dialog.cancel();
                            }
                        }).create();
        // The window animation is set on the created dialog before show, so it applies to this
        // showing.
        builder.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_;
        builder.show();
    }

    //    to obtain the image from the gallery for the sticker
    public void pickFromGallery() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_PICK);
        startActivityForResult(
                Intent.createChooser(intent,
                        getResources().getString(R.string.select_picture)),
                REQUEST_PICK_GALLERY);
    }

    /*
     * to obtain the image from the camera for the sticker
     */
    public void openCamera() {
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // Any old temp file is deleted and a new empty one created, so the camera writes into
            // a fresh file.
            tempFile = new File(Environment.getExternalStorageDirectory(), ".temp.jpg");
            if (tempFile.exists()) {
                tempFile.delete();
            }
            try {
                tempFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (tempFile != null) {
                if (tempFile.exists()) {
                    // The file is shared as a FileProvider URI with the authority package name
                    // plus ".provider". Each activity that can handle the capture intent is
                    // granted read and write on it.
                    Uri photoUri = FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName()+".provider",tempFile);
                    List<ResolveInfo> resInfoList = PosterActivity.this.getPackageManager()
                            .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                    for (ResolveInfo resolveInfo : resInfoList)
                    {
                        String packageName = resolveInfo.activityInfo.packageName;
                        grantUriPermission(packageName, photoUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION| Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }
                    // "output" is the extra name the capture intent reads for where to write the
                    // photo.
                    intent.putExtra("output", photoUri);
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivityForResult(intent, REQUEST_CAMERA);
                }

            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /*
     * handles the results of the text editor, the image pickers and the background selection
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == RESULT_OK) {
            // Every successful result hides the sticker sliders before the branch for its request
            // code runs.
            seekbarContainer.setVisibility(View.GONE);
            if (requestCode == REQUEST_TXT_EDT) {
                // Missing keys fall back to the defaults given here, for example 200 dp for the
                // width and height.
                Bundle bundle = intent.getExtras();
                TextInfo textInfo = new TextInfo();
                textInfo.setXPos(bundle.getInt("X", 0));
                textInfo.setYPos(bundle.getInt("Y", 0));
                textInfo.setWidth(bundle.getInt("wi", FontTextUtils.dpToPx(this, 200)));
                textInfo.setHeight(bundle.getInt("he", FontTextUtils.dpToPx(this, 200)));
                textInfo.setText(bundle.getString("text", ""));
                textInfo.setFontName(bundle.getString("fontName", ""));
                textInfo.setTextColor(bundle.getInt("tColor",
                        Color.parseColor("#4149b6")));
                textInfo.setTextAlpha(bundle.getInt("tAlpha", 100));
                textInfo.setShadowColor(bundle.getInt("shadowColor",
                        Color.parseColor("#7641b6")));
                textInfo.setShadowProg(bundle.getInt("shadowProg", 5));
                textInfo.setBgColor(bundle.getInt("bgColor", 0));
                textInfo.setBgDrawable(bundle.getString("bgDrawable", "0"));
                textInfo.setBgAlpha(bundle.getInt("bgAlpha", 255));
                textInfo.setRotation(bundle.getFloat("rotation", 0));
                TextAddWidget textView;
                // editingText true means onEdit started this result, so the last child gets the
                // new TextInfo and the flag is cleared.
                if (editingText) {
                    textView = (TextAddWidget) textStickerLayout
                            .getChildAt(textStickerLayout
                                    .getChildCount() - 1);
                    textView.setTextInfo(textInfo);
                    editingText = false;
                } else {
                    // A new text widget is added with its listener and a visible border, so it is
                    // selected at once.
                    textView = new TextAddWidget(this);
                    textStickerLayout.addView(textView);
                    textView.setTextInfo(textInfo);
                    textView.setOnTouchCallbackListener(this);
                    textView.setBorderVisibility(true);
                }
                // After either path the text panel is opened if it is closed, and add_text is
                // highlighted.
                if (textEditLayout.getVisibility() == View.GONE){
                    selectBackgndRel.setBackgroundResource(R.drawable.trans);
                    selectEffectRel.setBackgroundResource(R.drawable.trans);
                    userImageRel.setBackgroundResource(R.drawable.trans);
                    addTextRel.setBackgroundResource(R.drawable.overlay);
                    textEditLayout.setVisibility(View.VISIBLE);
                    textEditLayout.startAnimation(showAnimation);
                }
            }
            if (requestCode == REQUEST_PICK_GALLERY) {
                try {
                    Uri imageUri = intent.getData();
                    if (imageUri != null) {
                        pickedBitmap = ImageUtils.getBitmapFromUri(this,
                                imageUri, screenWidth, screenHeight);
                        if (pickedBitmap != null) {
                            // Only an image smaller on both axes is scaled up. An 800 by 600 image
                            // on a 1080 by 1605 area is resized; a 1200 by 600 image is left as
                            // decoded.
                            if (screenWidth > pickedBitmap.getWidth() && screenHeight > pickedBitmap.getHeight()) {
                                pickedBitmap = ImageUtils.resizeBitmap(pickedBitmap,
                                        (int) screenWidth, (int) screenHeight);
                            }
                            // The cropper is started with value "sticker".
                            Intent cropIntent = new Intent(this, CropActivityTwo.class);
                            cropIntent.putExtra("value", "sticker");
                            startActivity(cropIntent);
                        } else {
                            showPickErrorDialog();
                        }
                    } else {
                        showPickErrorDialog();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showPickErrorDialog();
                }
            }
            if (requestCode == REQUEST_CAMERA) {
                try {
                    // The path is rebuilt from scratch, so this branch works even if tempFile no
                    // longer holds the file made in openCamera.
                    tempFile = new File(Environment.getExternalStorageDirectory(),".temp.jpg");
                    if ((tempFile != null) && (tempFile.exists())) {
                        Uri uri = Uri.fromFile(tempFile);
                        if (uri != null) {
                            pickedBitmap = ImageUtils.getBitmapFromUri(this, uri, screenWidth, screenHeight);
                            // screenWidth is passed as both bounds, so the camera image is fitted
                            // into a square area.
                            pickedBitmap = ImageUtils.resizeBitmap(pickedBitmap,  (int) screenWidth, (int) screenWidth);
                            Intent cropIntent = new Intent(this, CropActivityTwo.class);
                            cropIntent.putExtra("value", "sticker");
                            startActivity(cropIntent);
                        } else  showPickErrorDialog();
                    } else    showPickErrorDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                    showPickErrorDialog();
                }
            }
            if (requestCode == REQUEST_LAYOUT) {
                Bundle bundle = intent.getExtras();
                // profile "no" means the layout screen sent a cropped image. That image is resized
                // and shown instead of being built by applyLayout. Other values read the colour
                // from the "color" key.
                String usage = bundle.getString("profile");
                if (!usage.equals("no")) {
                    hexColor = bundle.getString("color");
                    applyLayout(bundle.getString("ratio"), bundle.getString("position"), usage);
                } else {
                    Bitmap b = ImageUtils.resizeBitmap(
                            CropActivityTwo.croppedBitmap,
                            (int) screenWidth, (int) screenHeight);
                    showBitmap(b);
                }
            }

        } else if (requestCode == REQUEST_TXT_EDT) {
            // A cancelled edit clears editingText, so the next result from the editor adds a new
            // widget.
            editingText = false;
        }
    }

    /*
     * asks for confirmation before leaving the editor
     */
    private void showLeaveDialog() {
        // Cancelable, so the back key or a tap outside closes the dialog and the user stays in the
        // editor.
        final Dialog dialog = new Dialog(PosterActivity.this,
                android.R.style.Theme_DeviceDefault_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.leave_dialog);
        TextView txtTitle = (TextView) dialog.findViewById(R.id.txtapp);
        txtTitle.setTypeface(headerFont);

        TextView txtInfo = (TextView) dialog.findViewById(R.id.txt_free);
        txtInfo.setTypeface(defaultFont);

        Button btnYes = (Button) dialog.findViewById(R.id.btn_yes);
        Button btnNo = (Button) dialog.findViewById(R.id.btn_no);
        btnYes.setTypeface(defaultFont);
        btnNo.setTypeface(defaultFont);
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Yes closes the editor. No only dismisses the dialog.
                finish();
                dialog.dismiss();
            }
        });

        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

}
