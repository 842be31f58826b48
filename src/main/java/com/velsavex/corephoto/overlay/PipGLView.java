/*
 * Composes two image layers inside regions of a template mask using the stencil buffer, then draws
 * the template's base image and a frame over them. setTemplate, run on the GL thread, loads the
 * base image and mask bitmap, gives the mask to stencilRenderer, takes the mask count from the
 * PipSource and, for a new template, derives overlayLayer's clip rect from the mask. preDraw
 * writes stencil values 1 to stencilCount, then draws overlay i-1 only where the stencil equals i.
 * Touches the base class leaves unmatched are routed by the mask pixel under the finger, so
 * maskBitmap is shared by the UI and GL threads under the view's lock.
 */
package com.velsavex.corephoto.overlay;

import static android.opengl.GLES20.*;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.media.effect.Effect;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.velsavex.corephoto.log.Logger;
import com.velsavex.corephoto.render.editor.OverlayGLSurfaceView;
import com.velsavex.corephoto.gl.filter.PassThroughFilter;
import com.velsavex.corephoto.gl.filter.base.BaseFilter2;
import com.velsavex.corephoto.gl.filter.base.Overlay;
import com.velsavex.corephoto.overlay.filter.effect.StencilFilter;
import com.velsavex.corephoto.render.filter.layer.OverlayLayer;
import com.velsavex.corephoto.render.filter.layer.SolidLayer;
import com.velsavex.corephoto.render.filter.layer.BackgroundLayer;
import com.velsavex.corephoto.overlay.gesture.DragGestureDetector;
import com.velsavex.corephoto.overlay.listener.PhotoListener;
import com.velsavex.corephoto.overlay.operation.Operation;
import com.velsavex.corephoto.filter.pip.PipSource;
import com.velsavex.corephoto.util.AppUtils;

/**
 * Draws two overlays through stencil masks taken from a template bitmap,
 * then the template image and a frame on top.
 */
public class PipGLView extends OverlayGLSurfaceView {

    /**
     * Overlay 1, drawn where the stencil is 2; computeBounds gives it its clip rect.
     */
    private OverlayLayer overlayLayer;
    /**
     * Overlay 0, drawn where the stencil is 1; it holds the blur radius and has its transform
     * reset on each new template.
     */
    private BackgroundLayer bgLayer;
    /**
     * Template base image, drawn over the full surface after the stencil test is turned off.
     */
    private SolidLayer baseLayer;
    private StencilFilter stencilRenderer;
    private BaseFilter2 frameLayer;

    /**
     * At most one pulse runs, because pulseAlpha cancels a running one before starting another.
     */
    private ValueAnimator alphaAnimator;

    /**
     * Stays 0 until setTemplate loads a template, so preDraw makes no mask or layer passes before
     * then.
     */
    private int stencilCount;

    private Bitmap maskBitmap;
    /**
     * Passed to loadBitmapSampled and used in computeBounds as the divisor that maps 720-unit
     * positions to mask pixels.
     */
    private int sampleSize;
    private RectF clipRect = new RectF();

    /**
     * Compared by reference in setTemplate to tell a new template from a repeat.
     */
    private Operation currentOperation;
    /**
     * Sees every touch before the base class, in onTouchEvent.
     */
    GestureDetector doubleTapDetector = new GestureDetector(getContext(), new DoubleTapListener());

    public PipGLView(Context context, PhotoListener listener) {
        super(context, listener);
    }

    // briefly fades the layer out and back in
    private void pulseAlpha(final BaseFilter2 layer) {
        // Cancelling also fires onAnimationEnd, so the interrupted layer is set back to alpha 1
        // before the new pulse starts.
        if (alphaAnimator != null && alphaAnimator.isRunning()) {
            alphaAnimator.cancel();
            alphaAnimator = null;
        }
        // Three keyframes over 300 ms: alpha goes from 1 to 0.3 at the midpoint and back to 1,
        // each update requesting a render.
        alphaAnimator = ValueAnimator.ofFloat(1f, 0.3f, 1f);
        alphaAnimator.setDuration(300);
        alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                            @Override
                                            public void onAnimationUpdate(ValueAnimator animation) {
                                                Float value = (Float) animation.getAnimatedValue();
                                                layer.setAlpha(value);
                                                requestRender();
                                            }
                                        }
        );

        alphaAnimator

                .addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        layer.setAlpha(1);
                    }
                });
        alphaAnimator.

                start();

    }

    /**
     * Scans the mask at every second unit of a 720-unit square, first by columns then by rows, for
     * pixels of value 2, the stencil value of overlayLayer, and stores that region, scaled to the
     * surface, as overlayLayer's clip rect; it reads maskBitmap, so setTemplate calls it only
     * after the new mask is in place.
     */
    private void computeBounds() {
        int top = -1, bottom = -1;
        int left = -1, right = -1;

        if (maskBitmap != null) {
            // bounds of the mask pixels whose value is 2, in 720-unit coordinates
            for (int i = 0; i < 360; i++) {
                // With sampleSize 1, i from 0 to 359 gives x from 0 to 718 in steps of 2; with 2
                // it gives 0 to 359 in steps of 1. Positions past the mask's width or height are
                // skipped.
                int x = 2 * i / sampleSize;
                boolean hit = false;
                for (int j = 0; j < 360; j++) {
                    int y = 2 * j / sampleSize;
                    if (x < maskBitmap.getWidth() && y < maskBitmap.getHeight()) {
                        // The low byte of the ARGB value from getPixel is the blue channel.
                        if ((maskBitmap.getPixel(x, y) & 0xFF) == 2) {
                            hit = true;
                            break;
                        }
                    }
                }
                // left keeps the first column with a hit and right the last, so gaps between them
                // do not shrink the bounds.
                if (hit) {
                    if (left == -1) {
                        left = x;
                    }
                    right = x;
                }
            }


            for (int i = 0; i < 360; i++) {
                int y = 2 * i / sampleSize;
                boolean hit = false;
                for (int j = 0; j < 360; j++) {
                    int x = 2 * j / sampleSize;
                    if (x < maskBitmap.getWidth() && y < maskBitmap.getHeight()) {
                        if ((maskBitmap.getPixel(x, y) & 0xFF) == 2) {
                            hit = true;
                            break;
                        }
                    }
                }
                if (hit) {
                    if (top == -1) {
                        top = y;
                    }
                    bottom = y;
                }
            }
        }

        // No hit, a single hit row (bottom equal to top) or a value past 720 falls back to the
        // full 0 to 720 range; hits only on row 100, for example, give top 0 and bottom 720.
        if (top < 0 || bottom <= top || bottom > 720) {
            bottom = 720;
            top = 0;
        }

        // Columns fall back the same way, independently of the rows.
        if (left < 0 || right <= left || right > 720) {
            right = 720;
            left = 0;
        }

        // e.g. top 180 on a surface 1080 high gives 180 * 1080 / 720 = 270.
        clipRect.top = top * surfaceHeight / 720;
        clipRect.left = left * surfaceWidth / 720;
        clipRect.bottom = bottom * surfaceHeight / 720;
        clipRect.right = right * surfaceWidth / 720;

        Logger.debug("CmGLSV", "left:" + clipRect.left + " top:" + clipRect.top + " right:" + clipRect.right + " bottom:" + clipRect.bottom);
        overlayLayer.setClipRect(clipRect);
    }

    @Override
    protected synchronized Overlay findTouchedOverlay(Overlay touchOverlay, DragGestureDetector.FrameInfo frame) {
        // The mask is used only when the base class found no overlay and a template has loaded one.
        if (touchOverlay == null && maskBitmap != null) {
            // the mask pixel under the touch holds the overlay's stencil index
            float x0 = frame.getX();
            float y0 = frame.getY();
            // Maps the touch from surface pixels to mask pixels, e.g. x0 540 on a surface 1080
            // wide over a mask 720 wide gives sx = 360; the right and bottom edges take the last pixel.
            int sx = Math.min((int) (x0 * maskBitmap.getWidth() / surfaceWidth), maskBitmap.getWidth() - 1);
            int sy = Math.min((int) (y0 * maskBitmap.getHeight() / surfaceHeight), maskBitmap.getHeight() - 1);
            // Byte 0 gives -1, no overlay; 1 gives overlay 0, bgLayer; 2 gives overlay 1,
            // overlayLayer.
            int stencil = (maskBitmap.getPixel(sx, sy) & 0xFF) - 1;

            // Values past the number of overlays leave touchOverlay null.
            if (stencil >= 0 && stencil < overlays.size()) {
                touchOverlay = overlays.get(stencil);
            }
        }

        return touchOverlay;
    }

    @Override
    protected void initGl() {
        super.initGl();
        baseLayer = new SolidLayer();
        baseLayer.init();

        stencilRenderer = new StencilFilter();
        stencilRenderer.init();

        frameLayer = new PassThroughFilter();
        frameLayer.init();
    }

    @Override
    public void setEffect(Effect effect) {
        // Both layers must exist; each gets the effect and applies it at once on the calling
        // thread.
        if (overlayLayer != null && bgLayer != null) {
            overlayLayer.setEffect(effect);
            overlayLayer.applyEffect();
            bgLayer.setEffect(effect);
            bgLayer.applyEffect();
        }
    }

    public void selectOverlay(String handleId) {
        // Nothing happens before addBaseOverlays; making overlayLayer the selection is also what
        // lets a double tap reach it.
        if (overlayLayer != null) {
            overlayLayer.setImage(handleId);
            selectedOverlay = overlayLayer;
            listener.onOverlaySelect(selectedOverlay);
        }
    }

    @Override
    public void addBaseOverlays(String... handles) {
        // Exactly two handles are needed. Any other count adds nothing, leaves both layers null
        // and makes the effect methods do nothing. The order sets the stencil index: bgLayer is
        // overlay 0 (stencil 1) and overlayLayer is overlay 1 (stencil 2).
        if (handles != null && handles.length == 2) {
            bgLayer = new BackgroundLayer(handles[0], 0);
            overlays.add(bgLayer);
            overlayLayer = new OverlayLayer(handles[1], 0);
            overlays.add(overlayLayer);
        }
    }

    @Override
    protected void preDraw() {
        glViewport(0, 0, (int) surfaceWidth, (int) surfaceHeight);
        glClearColor(1f, 1f, 1f, 1f);
        glClear(GL_COLOR_BUFFER_BIT);

        // draw the masks, writing each mask's index into the stencil buffer
        glEnable(GL_STENCIL_TEST);
        // Clearing to 0 means pixels outside every mask match no i from 1 up, so no layer draws
        // there.
        glClearStencil(0);
        glClear(GL_STENCIL_BUFFER_BIT);

        // With color and depth writes off, the mask passes change only the stencil buffer.
        glColorMask(false, false, false, false);
        glDepthMask(false);

        for (int i = 1; i <= stencilCount; i++) {
            // Pass i writes i into the stencil wherever stencilRenderer emits a fragment for value
            // i/256, e.g. 2/256 on the second pass.
            glStencilFunc(GL_ALWAYS, i, 0xFFFFFFFF);
            glStencilOp(GL_REPLACE, GL_REPLACE, GL_REPLACE);
            stencilRenderer.setStencilValue(i * 1f / 256f);
            stencilRenderer.draw();
        }

        // enable color mask
        glColorMask(true, true, true, true);
        glDepthMask(true);

        // draw layers according to the stencil.
        for (int i = 1; i <= stencilCount; i++) {
            glStencilFunc(GL_EQUAL, i, 0xFFFFFFFF);
            glStencilOp(GL_KEEP, GL_KEEP, GL_KEEP);
            // Stencil values beyond the overlay count draw nothing, and layers without a source
            // are skipped.
            if (i - 1 < overlays.size()) {
                BaseFilter2 filter = (BaseFilter2) overlays.get(i - 1);
                if (filter.getSource() != null) {
                    filter.draw();
                }
            }
        }

        // draw the base.
        glDisable(GL_STENCIL_TEST);

        // Base and frame draw over the full surface after the layers, the frame last.
        baseLayer.draw();

        frameLayer.draw();
    }

    @Override
    public void applyEffectAsync(final Effect effect) {
        // Sets the effect on both layers on the GL thread without applying it; exceptions are
        // printed, not passed on.
        if (overlayLayer != null && bgLayer != null) {
            queueEvent(new Runnable() {
                @Override
                public void run() {
                    try {
                        overlayLayer.setEffect(effect);
                        bgLayer.setEffect(effect);
                        requestRender();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Does nothing before addBaseOverlays; making bgLayer the selection also stops double taps
     * reaching overlayLayer.
     */
    public void selectBackground(String handleId) {
        if (bgLayer != null) {
            bgLayer.setImage(handleId);
            selectedOverlay = bgLayer;
            listener.onOverlaySelect(selectedOverlay);
        }
    }

    @Override
    public void refreshEffect() {
        // Re-applies each layer's current effect on the calling thread.
        if (overlayLayer != null && bgLayer != null) {
            overlayLayer.applyEffect();
            bgLayer.applyEffect();
            requestRender();
        }
    }

    @Override
    public void cancelEffect() {
        if (overlayLayer != null && bgLayer != null) {
            overlayLayer.clearEffect();
            bgLayer.clearEffect();
            requestRender();
        }
    }

    @Override
    public void reloadEffect() {
        // Both layers are reloaded and prepared at the integer surface size on the GL thread.
        if (overlayLayer != null && bgLayer != null) {
            queueEvent(new Runnable() {
                @Override
                public void run() {
                    overlayLayer.reload();
                    overlayLayer.prepare((int) surfaceWidth, (int) surfaceHeight);
                    bgLayer.reload();
                    bgLayer.prepare((int) surfaceWidth, (int) surfaceHeight);
                    requestRender();
                }
            });
        }
    }

    public int getBlurRadius() {
        // Reads bgLayer directly, so addBaseOverlays must have been given two handles first.
        return bgLayer.getBlurRadius();
    }

    public void pulseOverlay() {
        pulseAlpha(overlayLayer);
    }

    public void pulseBackground() {
        pulseAlpha(bgLayer);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When the detector reports the event handled, as on a double tap, the base touch handling
        // is skipped.
        return doubleTapDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    /**
     * Sets the operation of bgLayer, the layer built from the first handle, on the GL thread.
     */
    public void setBgOperation(final Operation operation) {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                bgLayer.setOperations(new Operation[]{operation});
            }
        });
    }

    public void setBlurRadius(final int radius) {

        listener.showBusyLayer();
        // The busy layer shown above is hidden only after the GL thread has applied the radius.
        queueEvent(new Runnable() {
            @Override
            public void run() {
                bgLayer.setBlurRadius(radius);
                // bgLayer is prepared again after the radius changes, so the next frame uses the
                // new radius.
                bgLayer.prepare((int) surfaceWidth, (int) surfaceHeight);
                requestRender();
                listener.hideBusyLayer();
            }
        });

    }

    public void setFgOperation(final Operation operation) {
        // Runs on the GL thread; overlayLayer must exist by the time the task runs.
        queueEvent(new Runnable() {
            @Override
            public void run() {
                overlayLayer.setOperations(new Operation[]{operation});
            }
        });
    }

    public void setFrameOp(final Operation operation) {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                // frameLayer exists after initGl, so this needs no base overlays.
                frameLayer.setOperations(new Operation[]{operation});
            }
        });
    }


    /**
     * Mask and base are reloaded on every call. Bounds and bgLayer's transform are reset only when
     * the operation is a different reference from the current one. The busy layer is always
     * hidden, but a render is requested only after a successful load.
     */
    public void setTemplate(final Operation operation) {

        listener.showBusyLayer();
        queueEvent(new Runnable() {
            @Override
            public void run() {
                sampleSize = 1;
                if (surfaceWidth > 1000) {
                    sampleSize = 1;
                }
                // Needs a non-null operation and a finished initGl; otherwise nothing loads and
                // only the busy layer is hidden.
                if (operation != null && baseLayer != null && stencilRenderer != null) {
                    // Path 0 is the base image and path 1 the mask.
                    baseLayer.setImage(operation.getPaths()[0]);
                    baseLayer.reload();
                    baseLayer.prepare((int) surfaceWidth, (int) surfaceHeight);

                    // The mask is loaded outside the lock, so the UI thread waits only for the
                    // swap.
                    Bitmap b = AppUtils.peekInstance().loadBitmapSampled(operation.getPaths()[1], sampleSize, false);
                    // The previous mask is recycled before it is replaced. findTouchedOverlay
                    // reads maskBitmap on the UI thread, so both hold the view's lock.
                    synchronized (PipGLView.this) {
                        if (maskBitmap != null) maskBitmap.recycle();
                        maskBitmap = b;
                    }
                    stencilRenderer.setSurfaceSize((float) (int) surfaceWidth, (float) (int) surfaceHeight);
                    stencilRenderer.setBitmap(b);
                    stencilRenderer.prepare((int) surfaceWidth, (int) surfaceHeight);
                    // The operation must be a PipSource; its mask count sets how many stencil
                    // passes preDraw makes.
                    stencilCount = ((PipSource) operation).getMaskCount();
                    if (currentOperation != operation) {
                        // computeBounds runs after the swap so it reads the new mask.
                        computeBounds();
                        bgLayer.resetTransform();
                        currentOperation = operation;
                    }
                    requestRender();
                }
                listener.hideBusyLayer();
            }
        });

    }

    private class DoubleTapListener extends GestureDetector.SimpleOnGestureListener {
        /**
         * Acts only while overlayLayer is the selection, and returns true either way, so
         * onTouchEvent skips the base handling for any double tap.
         */
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (selectedOverlay == overlayLayer) {
                overlayLayer.handleDoubleTap(PipGLView.this);
            }
            return true;
        }
    }
}
