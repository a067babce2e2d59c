/*
 * Stand-in for the sticker module this app was built with, which no registry here serves: only
 * what this app calls.
 */
package com.msl.demo.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * One sticker on the poster, placed and sized from its ComponentInfo, that a touch selects, drags
 * and deletes (MovableView). Its alpha and hue can be changed, and a "white" sticker takes a
 * colour.
 */
public class TextSource extends MovableView {

    public interface TouchEventListener {
        void onTouchDown(View view);

        void onTouchUp(View view);

        void onDelete();
    }

    private ComponentInfo info;
    private Bitmap image;
    private int alphaProg = 255;
    private int hueProg;
    private Integer color;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public TextSource(Context context) {
        super(context);
    }

    public void setComponentInfo(ComponentInfo info) {
        this.info = info;
        image = info.getResId() != 0
                ? BitmapFactory.decodeResource(getResources(), info.getResId()) : info.getBitmap();
        setLayoutParams(new RelativeLayout.LayoutParams(info.getWidth(), info.getHeight()));
        setX(info.getPosX());
        setY(info.getPosY());
        setRotation(info.getRotation());
    }

    public void setOnTouchCallbackListener(TouchEventListener listener) {
        setListener(listener);
    }

    public boolean getBorderVisbilty() {
        return isBorderVisible();
    }

    public String getColorType() {
        return info.getColorType();
    }

    /**
     * Colours the sticker: its pixels are multiplied by the colour, so a white sticker takes it
     * as it is.
     */
    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    public int getAlphaProg() {
        return alphaProg;
    }

    /**
     * @param alphaProg 0 (clear) to 255 (opaque)
     */
    public void setAlphaProg(int alphaProg) {
        this.alphaProg = alphaProg;
        invalidate();
    }

    public int getHueProg() {
        return hueProg;
    }

    /**
     * @param hueProg the hue turn in degrees, 0 to 360
     */
    public void setHueProg(int hueProg) {
        this.hueProg = hueProg;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setAlpha(alphaProg);
        if (color != null) {
            paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY));
        } else {
            paint.setColorFilter(new ColorMatrixColorFilter(hueMatrix(hueProg)));
        }
        canvas.drawBitmap(image, null, new Rect(0, 0, getWidth(), getHeight()), paint);
        drawFrame(canvas);
    }

    /**
     * Turns every colour's hue by the given degrees, keeping its luminance.
     */
    private static ColorMatrix hueMatrix(int degrees) {
        double angle = Math.toRadians(degrees);
        float cos = (float) Math.cos(angle);
        float sin = (float) Math.sin(angle);
        float r = 0.213f, g = 0.715f, b = 0.072f;
        return new ColorMatrix(new float[]{
                r + cos * (1 - r) - sin * r, g - cos * g - sin * g, b - cos * b + sin * (1 - b), 0, 0,
                r - cos * r + sin * 0.143f, g + cos * (1 - g) + sin * 0.140f, b - cos * b - sin * 0.283f, 0, 0,
                r - cos * r - sin * (1 - r), g - cos * g + sin * g, b + cos * (1 - b) + sin * b, 0, 0,
                0, 0, 0, 1, 0});
    }

    @Override
    protected void moved(float x, float y) {
        info.setPosX(x);
        info.setPosY(y);
    }
}
