/*
 * Shows one LensBlurFilter built from the first base path and lets touch drive it. Every gesture
 * is routed to a private DefaultFilter handler, which records the starting focal point. One finger
 * moves the focal point by the drag distance as a fraction of the view, and two fingers change the
 * blur value by a third of the change in span. Pressing and lifting a finger soften and reset the
 * filter's mask, and setOperation resets the filter on the GL thread while pulsing the mask value.
 */
package com.velsavex.corephoto.overlay;

import android.animation.ValueAnimator;
import android.content.Context;
import android.opengl.GLES20;
import android.view.MotionEvent;

import com.velsavex.corephoto.render.editor.OverlayGLSurfaceView;
import com.velsavex.corephoto.gl.filter.DefaultFilter;
import com.velsavex.corephoto.gl.filter.LensBlurFilter;
import com.velsavex.corephoto.gl.filter.base.Overlay;
import com.velsavex.corephoto.overlay.gesture.DragGestureDetector.DragEvent;
import com.velsavex.corephoto.overlay.gesture.DragGestureDetector.FrameInfo;
import com.velsavex.corephoto.overlay.listener.PhotoListener;
import com.velsavex.corephoto.overlay.operation.Operation;

public class SplitSliderGLView extends OverlayGLSurfaceView {

    private LensBlurFilter splitEffect;
    private float startX;
    private float startY;
    /**
     * Span at the start of a pinch; -1 means the current gesture has not captured it yet.
     */
    private float touchStartValue;
    private float startSplit;
    private Overlay touchHandler = new DefaultFilter();

    public SplitSliderGLView(Context context, PhotoListener callback) {
        super(context, callback);
    }

    private void setClampedBlurValue(float ds) {
        if (ds < -0.5f) {
            ds = -0.5f;
        } else if (ds > 2f) {
            ds = 2f;
        }
        splitEffect.setBlurValue(ds);
    }

    /**
     * Each coordinate is clamped into 0 to 1 on its own, so a drag past an edge pins the point at
     * that edge.
     */
    private void setShaderFocalPoint(float dx, float dy) {
        if (dx < 0f) {
            dx = 0;
        } else if (dx > 1f) {
            dx = 1;
        }

        if (dy < 0f) {
            dy = 0;
        } else if (dy > 1f) {
            dy = 1;
        }
        splitEffect.setPointX(dx);
        splitEffect.setPointY(dy);
    }

    @Override
    protected Overlay pickOverlay(Overlay eff, FrameInfo fi) {
        // Resetting to -1 makes the first two-finger event of this gesture capture a fresh
        // baseline.
        touchStartValue = -1f;
        startX = splitEffect.getPointX();
        startY = splitEffect.getPointY();
        return touchHandler;
    }

    @Override
    public void addBaseOverlays(String... paths) {
        // Null or empty input leaves splitEffect unset; preDraw and the split accessors need it to
        // be set.
        if (paths == null || paths.length <= 0) return;
        splitEffect = new LensBlurFilter(paths[0]);
        effectOverlay = splitEffect;
        overlays.add(splitEffect);
    }

    @Override
    public boolean onOverlayDrag(Overlay eff, DragEvent de, FrameInfo fi) {
        if (eff == touchHandler) {
            if (fi.getPointerCount() == 2) {
                if (touchStartValue == -1) {
                    touchStartValue = de.getSpan();
                    startSplit = splitEffect.getBlurValue();
                }
                // Example: a starting blur of 0.5 and a span that has grown by 3.6 give 0.5 + 1.2
                // = 1.7; growth of 4.5 or more reaches the cap of 2.
                setClampedBlurValue(startSplit + (de.getSpan() - touchStartValue) / 3);
            } else {
                // Offsets are measured from the point saved at gesture start, not added up per
                // event: startX 0.3 plus a dx of 540 on a viewWidth of 1080 gives 0.8.
                setShaderFocalPoint(startX + de.getDx() / viewWidth, startY + de.getDy() / viewHeight);
            }
            requestRender();
        }

        // The event is reported as handled even when it belongs to another overlay.
        return true;
    }

    @Override
    protected void preDraw() {
        GLES20.glClearColor(1, 1, 1, 1);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glViewport(0, 0, (int) viewWidth, (int) viewHeight);

        splitEffect.draw();
    }

    @Override
    public float getSplitV() {
        // The slider value maps to the blur radius, which is separate from the blur value the
        // pinch controls.
        return splitEffect.getBlurRadius();
    }

    public void reloadSource() {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                splitEffect.reloadSourceTexture();
                requestRender();
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (splitEffect != null) {
            // The mask softens while a finger is down and resets when it lifts or the gesture is
            // cancelled.
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    splitEffect.softenMask();
                    requestRender();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    splitEffect.resetMask();
                    requestRender();
                    break;
            }
        }
        // The mask changes before the event is passed on, and the super result is returned
        // unchanged.
        return super.onTouchEvent(event);
    }

    @Override
    public void setOperation(final Operation... operations) {
        if (splitEffect != null) {
            queueEvent(new Runnable() {
                @Override
                public void run() {
                    splitEffect.resetDefaults();
                    splitEffect.setOperations(operations);
                    requestRender();
                }
            });
            // The mask value dips from 1 to 0.5 and back over 500 ms, starting at once alongside
            // the queued reset.
            ValueAnimator animator = ValueAnimator.ofFloat(1, 0.5f, 1);
            animator.setDuration(500);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    Float value = (Float) animation.getAnimatedValue();
                    splitEffect.setMaskValue(value);
                    requestRender();
                }
            });
            animator.start();
        }
    }

    @Override
    public void setSplitV(float val) {
        splitEffect.setBlurRadius(val);
    }
}
