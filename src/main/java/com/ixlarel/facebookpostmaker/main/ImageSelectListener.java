package com.ixlarel.facebookpostmaker.main;

/**
 * Told by the Backgrounds, Texture and Color pages which item was tapped.
 */
public interface ImageSelectListener {
    /**
     * @param position index into the page's items
     * @param profile  "Background", "Texture" or "Color"
     * @param colorHex the colour's hex digits without '#', for "Color"
     */
    void onImageSelected(int position, String profile, String colorHex);
}
