/*
 * Keeps its own Matrix as the single record of the image's scale and position, and reapplies it
 * with setImageMatrix after each change. fitImage resets the matrix whenever a bitmap is set or
 * the view's size changes, once both are known. Touch events go first to a ScaleGestureDetector,
 * whose onScale scales about the pinch focus; single-finger moves outside a pinch pan the image.
 * f_zoom tracks the zoom relative to the fitted size so that pinches can be clamped.
 */
package com.calriria.youcamera.library;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/** An ImageView whose image is zoomed by a pinch (1x to 4x of its fitted size) and panned by a drag. */
public class TouchImageView extends ImageView {

    private static final float MIN_ZOOM = 1f;
    private static final float MAX_ZOOM = 4f;

    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scale_detector;
    private float f_zoom = 1f;
    private float f_lastX, f_lastY;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // setImageMatrix only takes effect under the MATRIX scale type.
        setScaleType(ScaleType.MATRIX);
        scale_detector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamps the target zoom, then scales by only the ratio still allowed. At f_zoom
                // 3.5, a factor of 1.5 gives a zoom of 4, so the matrix is scaled by 4/3.5, about
                // 1.14.
                float zoom = Math.max(MIN_ZOOM, Math.min(f_zoom * detector.getScaleFactor(), MAX_ZOOM));
                float factor = zoom / f_zoom;
                f_zoom = zoom;
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                setImageMatrix(matrix);
                return true;
            }
        });
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    // Shows the whole image centred in the view, unzoomed.
    private void fitImage() {
        Drawable drawable = getDrawable();
        // Before layout the view's size is 0, so fitting waits until onSizeChanged calls again.
        if (drawable == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        matrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        // Resetting f_zoom with the matrix keeps the 1x to 4x clamp relative to this new fit.
        f_zoom = 1f;
        setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector must see every event, so it is fed before the switch; this also keeps
        // isInProgress current for the MOVE below.
        scale_detector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                f_lastX = event.getX();
                f_lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // No pan happens during a pinch or with several fingers down, but the last
                // position is still updated below so that the next drag step starts without a
                // jump.
                if (!scale_detector.isInProgress() && event.getPointerCount() == 1) {
                    matrix.postTranslate(event.getX() - f_lastX, event.getY() - f_lastY);
                    setImageMatrix(matrix);
                }
                f_lastX = event.getX();
                f_lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // When a finger lifts, tracking moves to the other finger (index 1 if index 0
                // lifted, otherwise index 0), so the drag continues from there without a jump.
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                f_lastX = event.getX(remaining);
                f_lastY = event.getY(remaining);
                break;
            default:
                break;
        }
        return true;
    }
}
