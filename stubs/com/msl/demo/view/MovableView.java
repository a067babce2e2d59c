/*
 * Stand-in for the sticker module this app was built with, which no registry here serves: what
 * its sticker view and the text module's text widget share.
 */
package com.msl.demo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * A view on the poster that a touch selects (brought to the front, framed) and drags. With the
 * frame shown, the red control at its top left corner deletes it.
 */
public abstract class MovableView extends View {
    /**
     * The radius of a control drawn in a corner of the frame.
     */
    protected final float control = 12 * getResources().getDisplayMetrics().density;
    protected final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private TextSource.TouchEventListener listener;
    private boolean borderVisible;
    private float lastX, lastY;

    protected MovableView(Context context) {
        super(context);
    }

    protected void setListener(TextSource.TouchEventListener listener) {
        this.listener = listener;
    }

    public void setBorderVisibility(boolean visible) {
        borderVisible = visible;
        invalidate();
    }

    protected boolean isBorderVisible() {
        return borderVisible;
    }

    /**
     * Keeps the new place after a drag.
     */
    protected abstract void moved(float x, float y);

    /**
     * A first touch, with the frame shown, at a point that is not the delete control.
     *
     * @return true when a control of the subclass took it
     */
    protected boolean onControlTouched(float x, float y) {
        return false;
    }

    protected void drawFrame(Canvas canvas) {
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

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getParent() == null) {
            // Deleted by this gesture's first touch; the rest of the gesture still arrives.
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                bringToFront();
                if (borderVisible && event.getX() < 2 * control && event.getY() < 2 * control) {
                    ((ViewGroup) getParent()).removeView(this);
                    if (listener != null) {
                        listener.onDelete();
                    }
                    return true;
                }
                if (borderVisible && onControlTouched(event.getX(), event.getY())) {
                    return true;
                }
                if (listener != null) {
                    listener.onTouchDown(this);
                }
                setBorderVisibility(true);
                break;
            case MotionEvent.ACTION_MOVE:
                setX(getX() + event.getRawX() - lastX);
                setY(getY() + event.getRawY() - lastY);
                moved(getX(), getY());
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
