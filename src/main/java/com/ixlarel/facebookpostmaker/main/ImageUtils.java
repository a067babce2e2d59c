package com.ixlarel.facebookpostmaker.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.ixlarel.facebookpostmaker.R;

import java.io.IOException;
import java.io.InputStream;

/**
 * Typefaces, panel animations, the built backgrounds and textures, and picture decoding shared by
 * the screens.
 */
public class ImageUtils {

    /**
     * The Backgrounds page shows these in this order, and its position indexes them again in
     * PosterActivity.applyLayout.
     */
    public static final int[] backgroundIds = {R.drawable.bg1, R.drawable.bg2, R.drawable.bg3,
            R.drawable.bg4};

    /**
     * The texture tiles, indexed like backgroundIds by the Texture page's position.
     */
    public static final int[] textureIds = {R.drawable.tx1, R.drawable.tx2, R.drawable.tx3,
            R.drawable.tx4};

    public static Typeface getTabTypeface(Context context) {
        return Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
    }

    public static Typeface getAppNameTypeface(Context context) {
        return Typeface.create(Typeface.SERIF, Typeface.BOLD_ITALIC);
    }

    public static Typeface getHeaderFont(Context context) {
        return Typeface.create(Typeface.SERIF, Typeface.BOLD);
    }

    public static Typeface getDefaultFont(Context context) {
        return Typeface.DEFAULT;
    }

    /**
     * A font file from the assets folder.
     */
    public static Typeface getFont(Context context, String assetName) {
        return Typeface.createFromAsset(context.getAssets(), assetName);
    }

    /**
     * Slides a panel up from its bottom edge into place.
     */
    public static Animation getShowAnimation(Context context) {
        return slide(1f, 0f);
    }

    /**
     * Slides a panel down out of sight.
     */
    public static Animation getHideAnimation(Context context) {
        return slide(0f, 1f);
    }

    private static Animation slide(float fromY, float toY) {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, fromY,
                Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(300);
        return animation;
    }

    /**
     * Decodes a picked picture, sampled down by a power of two as long as it stays at least as
     * large as the given bounds. Returns null when the data is not a picture.
     */
    public static Bitmap getBitmapFromUri(Context context, Uri uri, float maxWidth, float maxHeight)
            throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        options.inSampleSize = 1;
        while (options.outWidth / (options.inSampleSize * 2) >= maxWidth
                && options.outHeight / (options.inSampleSize * 2) >= maxHeight) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in, null, options);
        }
    }

    /**
     * Scales the bitmap up or down, keeping its shape, to the largest size that fits the bounds.
     */
    public static Bitmap resizeBitmap(Bitmap bitmap, int maxWidth, int maxHeight) {
        float scale = Math.min((float) maxWidth / bitmap.getWidth(),
                (float) maxHeight / bitmap.getHeight());
        return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                Math.round(bitmap.getHeight() * scale), true);
    }
}
