/*
 * Stand-in for the text module this app was built with, which no registry here serves: only what
 * this app calls.
 */
package com.msl.textmodule;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * A text on the poster, drawn from its TextInfo: the lines in its font from assets, colour,
 * alpha, shadow and background, at its position, size and rotation, as large as the box allows.
 * A touch selects it (brought to the front, framed) and drags it; with the frame shown, the
 * round control at the top left deletes it and the one at the top right opens it for editing.
 */
public class TextAddWidget extends View {

    public interface TouchEventListener {
        void onTouchDown(View view);

        void onTouchUp(View view);

        void onEdit();

        void onDelete();
    }

    private TextInfo info = new TextInfo();
    private Typeface typeface = Typeface.DEFAULT;
    private TouchEventListener listener;
    private boolean borderVisible;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float control = 12 * getResources().getDisplayMetrics().density;
    private float lastX, lastY;

    public TextAddWidget(Context context) {
        super(context);
    }

    public TextInfo getTextInfo() {
        return info;
    }

    public void setTextInfo(TextInfo info) {
        this.info = info;
        setTextFont(info.getFontName());
        setLayoutParams(new RelativeLayout.LayoutParams(info.getWidth(), info.getHeight()));
        setX(info.getXPos());
        setY(info.getYPos());
        setRotation(info.getRotation());
    }

    /**
     * @param fontName a font file in assets, or "" for the default font
     */
    public void setTextFont(String fontName) {
        info.setFontName(fontName);
        typeface = fontName.isEmpty() ? Typeface.DEFAULT
                : Typeface.createFromAsset(getContext().getAssets(), fontName);
        invalidate();
    }

    public void setTextColor(int color) {
        info.setTextColor(color);
        invalidate();
    }

    /**
     * @param alpha 0 (clear) to 100 (opaque)
     */
    public void setTextAlpha(int alpha) {
        info.setTextAlpha(alpha);
        invalidate();
    }

    public void setOnTouchCallbackListener(TouchEventListener listener) {
        this.listener = listener;
    }

    public void setBorderVisibility(boolean visible) {
        borderVisible = visible;
        invalidate();
    }

    public boolean getBorderVisibility() {
        return borderVisible;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.clearShadowLayer();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(info.getBgColor());
        paint.setAlpha(info.getBgAlpha());
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);

        String[] lines = info.getText().split("\n");
        paint.setTypeface(typeface);
        paint.setTextSize(100);
        float widest = 1;
        for (String line : lines) {
            widest = Math.max(widest, paint.measureText(line));
        }
        // Sized so that the widest line fills 90% of the width and all lines fit the height.
        paint.setTextSize(Math.min(100 * 0.9f * getWidth() / widest, 0.8f * getHeight() / lines.length));
        paint.setColor(info.getTextColor());
        paint.setAlpha(info.getTextAlpha() * 255 / 100);
        if (info.getShadowProg() > 0) {
            paint.setShadowLayer(info.getShadowProg(), 0, 0, info.getShadowColor());
        }
        paint.setTextAlign(Paint.Align.CENTER);
        float lineHeight = paint.getFontSpacing();
        float y = (getHeight() - lineHeight * lines.length) / 2 - paint.ascent();
        for (String line : lines) {
            canvas.drawText(line, getWidth() / 2f, y, paint);
            y += lineHeight;
        }

        if (borderVisible) {
            paint.clearShadowLayer();
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(2);
            paint.setColor(Color.WHITE);
            canvas.drawRect(1, 1, getWidth() - 1, getHeight() - 1, paint);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.RED);
            canvas.drawCircle(control, control, control, paint);
            paint.setColor(Color.BLUE);
            canvas.drawCircle(getWidth() - control, control, control, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getParent() == null) {
            // Deleted by this gesture's first touch; the rest of the gesture still arrives.
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                bringToFront();
                if (borderVisible && event.getY() < 2 * control) {
                    if (event.getX() < 2 * control) {
                        ((ViewGroup) getParent()).removeView(this);
                        if (listener != null) {
                            listener.onDelete();
                        }
                        return true;
                    }
                    if (event.getX() > getWidth() - 2 * control) {
                        if (listener != null) {
                            listener.onEdit();
                        }
                        return true;
                    }
                }
                if (listener != null) {
                    listener.onTouchDown(this);
                }
                setBorderVisibility(true);
                break;
            case MotionEvent.ACTION_MOVE:
                setX(getX() + event.getRawX() - lastX);
                setY(getY() + event.getRawY() - lastY);
                info.setXPos(getX());
                info.setYPos(getY());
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
