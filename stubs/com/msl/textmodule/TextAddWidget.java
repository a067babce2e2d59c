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
import android.widget.RelativeLayout;

import com.msl.demo.view.MovableView;
import com.msl.demo.view.TextSource;

/**
 * A text on the poster, drawn from its TextInfo: the lines in its font from assets, colour,
 * alpha, shadow and background, at its position, size and rotation, as large as the box allows.
 * A touch selects, drags and deletes it (MovableView); with the frame shown, the blue control at
 * the top right opens it for editing.
 */
public class TextAddWidget extends MovableView {

    public interface TouchEventListener extends TextSource.TouchEventListener {
        void onEdit();
    }

    private TextInfo info = new TextInfo();
    private Typeface typeface = Typeface.DEFAULT;
    private TouchEventListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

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
        setListener(listener);
    }

    public boolean getBorderVisibility() {
        return isBorderVisible();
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

        drawFrame(canvas);
        if (isBorderVisible()) {
            framePaint.setColor(Color.BLUE);
            canvas.drawCircle(getWidth() - control, control, control, framePaint);
        }
    }

    @Override
    protected boolean onControlTouched(float x, float y) {
        if (x > getWidth() - 2 * control && y < 2 * control) {
            if (listener != null) {
                listener.onEdit();
            }
            return true;
        }
        return false;
    }

    @Override
    protected void moved(float x, float y) {
        info.setXPos(x);
        info.setYPos(y);
    }
}
