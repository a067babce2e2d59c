/*
 * Runs the crop step between choosing a picture and editing it. onCreate shows sourceBitmap in a
 * CropView. The crop button takes the frame's cut at full resolution and gives it to onCropped,
 * which stores it in the static croppedImage for PosterActivity and opens the editor.
 * CropActivityTwo reuses the whole screen by overriding only those two hooks.
 */
package com.ixlarel.facebookpostmaker.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ixlarel.facebookpostmaker.R;

/**
 * Crops the picture picked on the start screen (SelectImageActivity.selectedBitmap), keeps the cut
 * in croppedImage and opens the editor with ratio "cropImg".
 */
public class CropActivity extends Activity implements View.OnClickListener {
    /**
     * Static, so PosterActivity can read the cut after this activity has finished.
     */
    public static Bitmap croppedImage;
    CropView cropView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);
        cropView = (CropView) findViewById(R.id.crop_view);
        // The bitmap must be set here, before the view is first sized, because onSizeChanged reads
        // it.
        cropView.setImageBitmap(sourceBitmap());
        findViewById(R.id.btn_crop).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The cut is made at the moment of the tap, from the frame as it stands then.
        onCropped(cropView.getCroppedBitmap());
    }

    /**
     * The picture to crop.
     */
    Bitmap sourceBitmap() {
        return SelectImageActivity.selectedBitmap;
    }

    /**
     * Hands the cut on.
     */
    void onCropped(Bitmap cut) {
        // Stored before startActivity, so the editor finds the cut when it starts.
        croppedImage = cut;
        Intent intent = new Intent(this, PosterActivity.class);
        // The "cropImg" ratio tells the editor to take its picture from croppedImage.
        intent.putExtra("ratio", "cropImg");
        startActivity(intent);
        // Finishing removes the crop screen from the back stack, so Back from the editor does not
        // return here.
        finish();
    }

    /**
     * Shows a picture fitted to the view with a crop frame over it. Dragging inside the frame
     * moves it; dragging its lower right corner sizes it. The frame never leaves the picture.
     */
    public static class CropView extends View {
        private Bitmap bitmap;
        private final RectF imageRect = new RectF();
        private final RectF frame = new RectF();
        private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        /**
         * The touch zone around the corner and the smallest frame size, 24 dp. At density 2 that
         * is 48 px.
         */
        private final float handle = 24 * getResources().getDisplayMetrics().density;
        private boolean resizing;
        private float lastX, lastY;

        public CropView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public void setImageBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
            requestLayout();
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            // Fits the whole picture inside the view. A 2000x1000 bitmap in a 1000x1000 view gives
            // scale min(0.5, 1) = 0.5, so the picture is drawn 1000x500.
            float scale = Math.min((float) w / bitmap.getWidth(), (float) h / bitmap.getHeight());
            float width = bitmap.getWidth() * scale;
            float height = bitmap.getHeight() * scale;
            // Centres the fitted picture. In the example, imageRect is (0, 250, 1000, 750).
            imageRect.set((w - width) / 2, (h - height) / 2, (w + width) / 2, (h + height) / 2);
            frame.set(imageRect);
            // The frame starts centred at 80% of the picture's size. Insetting by 100 and 50 gives
            // (100, 300, 900, 700).
            frame.inset(width / 10, height / 10);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // A null source rect draws the whole bitmap scaled into imageRect.
            canvas.drawBitmap(bitmap, null, imageRect, paint);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0x99000000);
            // The bands above and below span the picture's full width. The left and right bands
            // cover only the frame's height, so no area is dimmed twice.
            canvas.drawRect(imageRect.left, imageRect.top, imageRect.right, frame.top, paint);
            canvas.drawRect(imageRect.left, frame.bottom, imageRect.right, imageRect.bottom, paint);
            canvas.drawRect(imageRect.left, frame.top, frame.left, frame.bottom, paint);
            canvas.drawRect(frame.right, frame.top, imageRect.right, frame.bottom, paint);
            paint.setColor(Color.WHITE);
            // The visible handle is a square of half the hit zone, set inside the frame's corner.
            canvas.drawRect(frame.right - handle / 2, frame.bottom - handle / 2, frame.right,
                    frame.bottom, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(3);
            canvas.drawRect(frame, paint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            float x = event.getX();
            float y = event.getY();
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                // Checks the corner first, so a touch near the corner resizes even when it falls
                // just outside the frame.
                resizing = Math.abs(x - frame.right) < handle && Math.abs(y - frame.bottom) < handle;
                if (!resizing && !frame.contains(x, y)) {
                    // Returning false on the down event drops the whole gesture, so no move events
                    // follow for touches outside the frame.
                    return false;
                }
            } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                if (resizing) {
                    // Keeps each edge at least one handle from the opposite edge and inside the
                    // picture. The top-left corner stays fixed while resizing.
                    frame.right = Math.max(frame.left + handle, Math.min(x, imageRect.right));
                    frame.bottom = Math.max(frame.top + handle, Math.min(y, imageRect.bottom));
                } else {
                    // Clamps the move so the frame stays on the picture. With frame.left 100 and
                    // imageRect.left 0, a drag of -150 becomes -100.
                    float dx = Math.max(imageRect.left - frame.left,
                            Math.min(x - lastX, imageRect.right - frame.right));
                    float dy = Math.max(imageRect.top - frame.top,
                            Math.min(y - lastY, imageRect.bottom - frame.bottom));
                    frame.offset(dx, dy);
                }
                invalidate();
            }
            // Updated on down as well, so the first move measures from the touch-down point.
            lastX = x;
            lastY = y;
            return true;
        }

        /**
         * The part of the picture inside the frame, at the picture's own resolution.
         */
        public Bitmap getCroppedBitmap() {
            // Converts view pixels to bitmap pixels. In the example this is 2000 / 1000 = 2.
            float scale = bitmap.getWidth() / imageRect.width();
            // In the example, left = (100 - 0) * 2 = 200 and top = (300 - 250) * 2 = 100.
            int left = Math.round((frame.left - imageRect.left) * scale);
            int top = Math.round((frame.top - imageRect.top) * scale);
            // The min keeps rounding from reaching past the bitmap's edge, which would make
            // createBitmap throw. In the example the cut is 1600x800.
            int width = Math.min(Math.round(frame.width() * scale), bitmap.getWidth() - left);
            int height = Math.min(Math.round(frame.height() * scale), bitmap.getHeight() - top);
            return Bitmap.createBitmap(bitmap, left, top, width, height);
        }
    }
}
