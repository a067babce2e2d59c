package com.ixlarel.facebookpostmaker.main;

/**
 * The Texture page: a grid of the texture tiles, which the editor repeats over the background.
 */
public class TextureFragment extends BackgroundFragment {

    public TextureFragment() {
        imageIds = ImageUtils.textureIds;
        profile = "Texture";
    }
}
