package com.ixlarel.facebookpostmaker.main;

import android.graphics.Bitmap;

/**
 * The crop screen for the editor. With "value" "image" it crops the background picked in
 * SelectImageTwoActivity and returns RESULT_OK; with "sticker" it crops PosterActivity.pickedBitmap
 * and hands the cut to the running editor through TouchCallback.onCropDone. Either way the cut is
 * kept in croppedBitmap.
 */
public class CropActivityTwo extends CropActivity {
    public static Bitmap croppedBitmap;

    private boolean forSticker() {
        return "sticker".equals(getIntent().getStringExtra("value"));
    }

    @Override
    Bitmap sourceBitmap() {
        return forSticker() ? PosterActivity.pickedBitmap : SelectImageTwoActivity.selectedBitmap;
    }

    @Override
    void onCropped(Bitmap cut) {
        croppedBitmap = cut;
        if (forSticker()) {
            TouchCallback editor = PosterActivity.instance;
            editor.onCropDone();
        } else {
            setResult(RESULT_OK);
        }
        finish();
    }
}
