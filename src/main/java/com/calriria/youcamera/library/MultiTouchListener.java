/*
 * One listener instance keeps the last finger position, span and angle between events, so it
 * follows one gesture at a time. Each event first maps up to two finger points through the view's
 * own matrix. ACTION_DOWN then resets to drag mode and ACTION_POINTER_DOWN switches to pinch mode.
 * ACTION_MOVE applies only the change since the previous event, either as a translation or as a
 * scale plus a rotation.
 */
package com.calriria.youcamera.library;

import android.view.MotionEvent;
import android.view.View;

/**
 * Moves the touched view with one finger; scales and rotates it with two.
 * Finger positions are taken in the parent's coordinates, so that the view's own moves don't disturb them.
 */
public class MultiTouchListener implements View.OnTouchListener {

    private float f_lastX, f_lastY, f_lastSpan, f_lastAngle;
    private boolean bool_twoFingers = false;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Only the first two pointers are read, so a third finger changes nothing; points holds
        // x,y pairs.
        float[] points = new float[Math.min(event.getPointerCount(), 2) * 2];
        for (int i = 0; i < points.length / 2; i++) {
            points[2 * i] = event.getX(i);
            points[2 * i + 1] = event.getY(i);
        }
        view.getMatrix().mapPoints(points);

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                bool_twoFingers = false;
                f_lastX = points[0];
                f_lastY = points[1];
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // The pinch flag stays set until the next ACTION_DOWN, so after one finger lifts,
                // a single remaining finger neither pans nor pinches.
                if (points.length == 4) {
                    bool_twoFingers = true;
                    f_lastSpan = span(points);
                    f_lastAngle = angle(points);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (bool_twoFingers && points.length == 4) {
                    float span = span(points);
                    float angle = angle(points);
                    // Guards the division, since two fingers at the same spot give a span of 0.
                    // For example, a span of 150 against a last span of 100 multiplies both scales
                    // by 1.5.
                    if (f_lastSpan > 0) {
                        view.setScaleX(view.getScaleX() * span / f_lastSpan);
                        view.setScaleY(view.getScaleY() * span / f_lastSpan);
                    }
                    // Adds the turn, in degrees, of the line between the fingers since the last
                    // event.
                    view.setRotation(view.getRotation() + angle - f_lastAngle);
                    f_lastSpan = span;
                    f_lastAngle = angle;
                } else if (!bool_twoFingers) {
                    view.setTranslationX(view.getTranslationX() + points[0] - f_lastX);
                    view.setTranslationY(view.getTranslationY() + points[1] - f_lastY);
                    f_lastX = points[0];
                    f_lastY = points[1];
                }
                break;
            default:
                break;
        }
        // Returning true claims the gesture, so this view keeps receiving its MOVE events.
        return true;
    }

    private static float span(float[] points) {
        return (float) Math.hypot(points[2] - points[0], points[3] - points[1]);
    }

    private static float angle(float[] points) {
        return (float) Math.toDegrees(Math.atan2(points[3] - points[1], points[2] - points[0]));
    }
}
