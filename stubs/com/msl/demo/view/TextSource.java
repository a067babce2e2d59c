/*
 * Stand-in for the sticker module this app was built with, which no registry here serves: only
 * what this app calls.
 */
package com.msl.demo.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * One sticker on the poster, placed and sized from its ComponentInfo. A touch selects it (brought
 * to the front, framed) and drags it; the round control at its top left corner, shown with the
 * frame, deletes it. Its alpha and hue can be changed, and a "white" sticker takes a colour.
 */
public class TextSource extends View {

    public interface TouchEventListener {
        void onTouchDown(View view);

        void onTouchUp(View view);

        void onDelete();
    }

    private ComponentInfo info;
    private Bitmap image;
    private TouchEventListener listener;
    private boolean borderVisible;
    private int alphaProg = 255;
    private int hueProg;
    private Integer color;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float control = 12 * getResources().getDisplayMetrics().density;
    private float lastX, lastY;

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
        this.listener = listener;
    }

    public void setBorderVisibility(boolean visible) {
        borderVisible = visible;
        invalidate();
    }

    public boolean getBorderVisbilty() {
        return borderVisible;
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
        if (borderVisible) {
            framePaint.setStyle(Paint.Style.STROKE);
            framePaint.setStrokeWidth(2);
            framePaint.setColor(Color.WHITE);
            canvas.drawRect(1, 1, getWidth() - 1, getHeight() - 1, framePaint);
            framePaint.setStyle(Paint.Style.FILL);
            framePaint.setColor(Color.RED);
            canvas.drawCircle(control, control, control, framePaint);
        }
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
    public boolean onTouchEvent(MotionEvent event) {
        if (getParent() == null) {
            // Deleted by this gesture's first touch; the rest of the gesture still arrives.
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (borderVisible && event.getX() < 2 * control && event.getY() < 2 * control) {
                    ((ViewGroup) getParent()).removeView(this);
                    if (listener != null) {
                        listener.onDelete();
                    }
                    return true;
                }
                bringToFront();
                if (listener != null) {
                    listener.onTouchDown(this);
                }
                setBorderVisibility(true);
                break;
            case MotionEvent.ACTION_MOVE:
                setX(getX() + event.getRawX() - lastX);
                setY(getY() + event.getRawY() - lastY);
                info.setPosX(getX());
                info.setPosY(getY());
                break;
            case MotionEvent.ACTION_UP:
                if (listener != null) {
                    listener.onTouchUp(this);
                }
                break;
        }
        lastX = event.getRawX();
        lastY = event.getRawY();
        return true;
    }
}
