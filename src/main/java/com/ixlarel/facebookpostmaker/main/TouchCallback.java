package com.ixlarel.facebookpostmaker.main;

/**
 * Told by the crop screen that the picture picked for a sticker has been cut
 * (CropActivityTwo.croppedBitmap).
 */
public interface TouchCallback {
    void onCropDone();
}
