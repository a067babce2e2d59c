package com.ixlarel.facebookpostmaker.utility;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TypefaceSpan;

/**
 * Text and bitmap helpers shared by the screens: styled strings, tiled textures, the poster with
 * its logo strip, and dp to pixel conversion.
 */
public class FontTextUtils {

    /**
     * The string resource as text drawn in the given typeface, for tab titles and dialogs.
     */
    public static CharSequence getStyledText(Context context, Typeface typeface, int resId) {
        SpannableString text = new SpannableString(context.getString(resId));
        text.setSpan(new TypefaceSpan(typeface), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }

    /**
     * A bitmap of the given size filled by repeating the texture drawable at its decoded size.
     */
    public static Bitmap getTiledBitmap(Context context, int resId, int width, int height) {
        Bitmap tile = BitmapFactory.decodeResource(context.getResources(), resId);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(tile, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawRect(0, 0, width, height, paint);
        return bitmap;
    }

    /**
     * The poster with the logo strip under it. The strip is scaled to the poster's width.
     */
    public static Bitmap mergeBitmaps(Bitmap poster, Bitmap logo) {
        int logoHeight = logo.getHeight() * poster.getWidth() / logo.getWidth();
        Bitmap merged = Bitmap.createBitmap(poster.getWidth(), poster.getHeight() + logoHeight,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(merged);
        canvas.drawBitmap(poster, 0, 0, null);
        canvas.drawBitmap(logo, null, new Rect(0, poster.getHeight(), poster.getWidth(),
                poster.getHeight() + logoHeight), new Paint(Paint.FILTER_BITMAP_FLAG));
        return merged;
    }

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
