/*
 * Converts MotionEvents into listener calls for one gesture. ACTION_DOWN records a baseline and
 * calls onDown. Each ACTION_MOVE reports the first pointer's displacement from that baseline and,
 * with two or more fingers, a span ratio and turn angle. ACTION_UP or ACTION_CANCEL calls onUp.
 * The baseline fields are shared by begin and the move branch, and they are rebuilt whenever the
 * pointer count differs from the one they were taken with; only pointer indexes 0 and 1 are
 * measured.
 */
package com.velsavex.corephoto.overlay.gesture;

import android.view.MotionEvent;

/**
 * Turns touch events into a down, drags measured from where the drag began, and an up.
 */
public class DragGestureDetector {

    public interface Listener {
        void onDown(FrameInfo frameInfo);

        void onDrag(DragEvent dragEvent, FrameInfo frameInfo);

        void onUp(FrameInfo frameInfo);
    }

    /** Touch point in view px (origin top-left) and the number of fingers. */
    public static class FrameInfo {
        private final float x, y;
        private final int pointerCount;

        public FrameInfo(float x, float y, int pointerCount) {
            this.x = x;
            this.y = y;
            this.pointerCount = pointerCount;
        }

        public float getX() { return x; }

        public float getY() { return y; }

        public int getPointerCount() { return pointerCount; }
    }

    /** Total displacement in px since the drag began; span = finger distance / distance at start. */
    public static class DragEvent {
        private final float dx, dy, span, rotation;

        public DragEvent(float dx, float dy, float span, float rotation) {
            this.dx = dx;
            this.dy = dy;
            this.span = span;
            this.rotation = rotation;
        }

        public float getDx() { return dx; }

        public float getDy() { return dy; }

        public float getDeltaX() { return getDx(); }

        public float getDeltaY() { return getDy(); }

        public float getSpan() { return span; }

        /** Turn of the two fingers since they went down, in radians. */
        public float getRotation() { return rotation; }
    }

    private final Listener listener;
    /**
     * Baseline from begin; startDistance and startAngle stay 0 when it was taken with one finger.
     */
    private float startX, startY, startDistance, startAngle;
    private int startPointers;

    public DragGestureDetector(Listener listener) {
        this.listener = listener;
    }

    public boolean onTouchEvent(MotionEvent event) {
        int count = event.getPointerCount();
        // Index 0 stands for the touch; when that finger lifts, another takes index 0 and the
        // count change rebaselines.
        float x = event.getX(0), y = event.getY(0);
        FrameInfo frameInfo = new FrameInfo(x, y, count);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                begin(event);
                listener.onDown(frameInfo);
                return true;
            // Consumed silently; the next move sees the new count and restarts the baseline, so dx
            // and dy do not jump.
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                return true;
            case MotionEvent.ACTION_MOVE:
                // a finger came or went: the drag starts again from here
                if (count != startPointers) begin(event);
                float span = 1f, rotation = 0f;
                // startDistance is 0 here only if the two fingers coincided at the baseline, and
                // the check avoids dividing by it. Example: 200 px apart at the start and 300 px
                // now gives span 1.5.
                if (count > 1 && startDistance > 0) {
                    span = distance(event) / startDistance;
                    rotation = angle(event) - startAngle;
                }
                listener.onDrag(new DragEvent(x - startX, y - startY, span, rotation), frameInfo);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                listener.onUp(frameInfo);
                return true;
            // Other actions return false, leaving the event unconsumed.
            default:
                return false;
        }
    }

    private void begin(MotionEvent event) {
        startPointers = event.getPointerCount();
        startX = event.getX(0);
        startY = event.getY(0);
        startDistance = startPointers > 1 ? distance(event) : 0;
        startAngle = startPointers > 1 ? angle(event) : 0;
    }

    private static float distance(MotionEvent e) {
        return (float) Math.hypot(e.getX(1) - e.getX(0), e.getY(1) - e.getY(0));
    }

    private static float angle(MotionEvent e) {
        return (float) Math.atan2(e.getY(1) - e.getY(0), e.getX(1) - e.getX(0));
    }
}
