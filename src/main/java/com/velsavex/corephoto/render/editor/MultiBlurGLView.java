/*
 * Base view for layouts with regionCount overlays and regionCount - 1 FilterPass blur regions.
 * Each overlay is rendered into its own offscreen framebuffer, and preDraw redraws it only when
 * its cache flag is cleared or that overlay is being moved; drawRegions can then draw a renderer
 * to the screen once per cascade step. Touch works in one of two modes, tracked by movingId and
 * adjustingId, with -1 meaning unused: moving an overlay, or dragging and pinching the centre and
 * blur size of the region being adjusted. Anything that changes how an overlay looks clears the
 * cache flags through invalidateBuffers, and onSizeChanged rebuilds every framebuffer.
 */
package com.velsavex.corephoto.render.editor;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.media.effect.Effect;
import android.opengl.GLES20;

import com.velsavex.corephoto.gl.filter.DefaultFilter;
import com.velsavex.corephoto.gl.filter.base.Overlay;
import com.velsavex.corephoto.overlay.filter.pass.BlenderPart;
import com.velsavex.corephoto.overlay.filter.pass.FilterPass;
import com.velsavex.corephoto.overlay.gesture.DragGestureDetector.DragEvent;
import com.velsavex.corephoto.overlay.gesture.DragGestureDetector.FrameInfo;
import com.velsavex.corephoto.overlay.listener.PhotoListener;
import com.velsavex.corephoto.overlay.operation.Operation;
import com.velsavex.corephoto.gl.util.TextureUtils;

import java.nio.IntBuffer;

public abstract class MultiBlurGLView extends OverlayGLSurfaceView {

    protected int regionCount;
    /**
     * Holds (regionCount - 1) * 2 framebuffer names, matched by index with bufferTextures; null
     * after onPause until the next onSizeChanged.
     */
    protected IntBuffer frameBuffers;
    protected int bufferWidth;
    protected int bufferHeight;
    /**
     * Index into overlays of the overlay being moved, or -1.
     */
    protected int movingId;
    /**
     * Index into regionEffects of the region being adjusted, or -1; it starts at 0, so the first
     * region is adjusted until a setter changes it.
     */
    protected int adjustingId;
    protected boolean[] bufferDrawn;
    protected int[] bufferTextures;
    protected FilterPass[] regionEffects;
    private float baseCenterX;
    private float baseCenterY;
    private Overlay defaultEffect = new DefaultFilter();
    private float touchStartSpan;
    private float touchStartBlur;
    private ValueAnimator animator;

    protected int cascadeCount;
    protected int vPadding;
    protected int hPadding;

    public MultiBlurGLView(Context context, PhotoListener callback, int regionCount) {
        super(context, callback);
        this.regionCount = regionCount;
        movingId = -1;
        adjustingId = 0;
        bufferDrawn = new boolean[regionCount];
        // Two textures per region, for example 4 for three overlays; preDraw uses only the first
        // regionCount of them.
        bufferTextures = new int[(regionCount - 1) * 2];
        regionEffects = new FilterPass[regionCount - 1];

        cascadeCount = 1;
        vPadding = 0;
        hPadding = 0;
    }

    /**
     * The pinch result is held in 0 to 0.5, the same range as setBlurV, and applies only to the
     * adjusted region, so adjustingId must not be -1.
     */
    private void setClampedBlurSize(float ds) {
        if (ds < 0f) {
            ds = 0f;
        } else if (ds > 0.5f) {
            ds = 0.5f;
        }
        regionEffects[adjustingId].setBlurSize(ds);
    }

    private void setBlurFocalPoint(float dx, float dy) {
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
        regionEffects[adjustingId].setCenterX(dx);
        regionEffects[adjustingId].setCenterY(dy);
    }

    // hit-tests the region controls to decide which overlay is moved or which region is adjusted
    private void updateAdjusterTouch(FrameInfo fi) {
        // The last region is tested with y as given, and earlier regions with y flipped (1 - y). A
        // hit code of 2 selects the tested region for adjusting; any other code becomes an overlay
        // index. Example with two regions: code 0 on region 1 moves overlay 2, and code 1 on
        // region 0 moves overlay 1. With three regions, a first code other than 0, 1 or 2 leaves
        // both ids as they were, and so does any region count above three.
        if (regionEffects.length == 1) {
            int l = regionEffects[0].hitTest(fi.getX() / viewWidth, fi.getY() / viewHeight);
            if (l == 2) {
                movingId = -1;
                adjustingId = 0;
            } else {
                movingId = l;
                adjustingId = -1;
            }
        } else if (regionEffects.length == 2) {
            int l = regionEffects[1].hitTest(fi.getX() / viewWidth, fi.getY() / viewHeight);
            if (l == 2) {
                movingId = -1;
                adjustingId = 1;
            } else if (l == 0) {
                movingId = 2;
                adjustingId = -1;
            } else {
                l = regionEffects[0].hitTest(fi.getX() / viewWidth, 1 - fi.getY() / viewHeight);
                if (l == 2) {
                    movingId = -1;
                    adjustingId = 0;
                } else {
                    movingId = l;
                    adjustingId = -1;
                }
            }
        } else if (regionEffects.length == 3) {
            int l = regionEffects[2].hitTest(fi.getX() / viewWidth, fi.getY() / viewHeight);
            if (l == 2) {
                movingId = -1;
                adjustingId = 2;
            } else if (l == 0) {
                l = regionEffects[1].hitTest(fi.getX() / viewWidth, 1 - fi.getY() / viewHeight);
                if (l == 2) {
                    movingId = -1;
                    adjustingId = 0;
                } else {
                    movingId = l;
                    adjustingId = -1;
                }
            } else if (l == 1) {
                l = regionEffects[0].hitTest(fi.getX() / viewWidth, 1 - fi.getY() / viewHeight);
                if (l == 2) {
                    movingId = -1;
                    adjustingId = 1;
                } else {
                    // Codes from region 0 are shifted by 2 here, so code 1 moves overlay 3.
                    movingId = 2 + l;
                    adjustingId = -1;
                }
            }
        }
    }

    public Overlay getEffectAt(int i) {
        return overlays.get(i);
    }

    @Override
    protected Overlay pickOverlay(Overlay eff, FrameInfo fi) {
        if (eff == null) {
            // Resetting the span to -1 and saving the centre gives each new gesture its own
            // baseline for onOverlayDrag.
            if (adjustingId != -1) {
                touchStartSpan = -1f;
                baseCenterX = regionEffects[adjustingId].getCenterX();
                baseCenterY = regionEffects[adjustingId].getCenterY();
                eff = defaultEffect;
            } else {
                updateAdjusterTouch(fi);
                // A region hit here does not start adjusting: the view falls back to moving
                // overlay 0, so within this class adjusting starts only through setAdjustingId or
                // the initial value.
                if (adjustingId != -1) {
                    adjustingId = -1;
                    movingId = 0;
                }
                // An out-of-range id, such as -1, leaves eff null, so no overlay is picked.
                if (movingId >= 0 && movingId < overlays.size()) {
                    eff = overlays.get(movingId);
                }
            }
        }
        return eff;
    }

    @Override
    protected void initGl() {
        for (int i = 0; i < regionEffects.length; ++i) {
            if (regionEffects[i] == null) {
                regionEffects[i] = new FilterPass("", -1, -1, -1);
            }
            regionEffects[i].init();
        }
        super.initGl();
    }

    @Override
    public void setEffect(Effect eff) {
        BlenderPart be;
        for (Overlay effBase : overlays) {
            // Every overlay must be a BlenderPart; this runs on the calling thread and leaves the
            // cache flags as they are.
            be = (BlenderPart) effBase;
            be.applyEffect(eff);
            be.refresh();
        }
    }

    protected void drawRegions(Overlay renderer) {
        // Binding 0 draws to the screen rather than to a region framebuffer. Each step insets by i
        // paddings and is skipped once the size is no longer positive: with hPadding 100 on a
        // 1000-wide view, step 2 is 600 wide at x 200.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        int newW;
        int newH;
        for (int i = 0; i < cascadeCount; i++) {
            newW = (int) viewWidth - hPadding * i * 2;
            newH = (int) viewHeight - vPadding * i * 2;
            if (newW > 0 && newH > 0) {
                GLES20.glViewport(hPadding * i, vPadding * i, newW, newH);
                renderer.draw();
            }
        }
    }

    protected void drawBufferedRegion(Overlay overlay, int renderBuffer, int idx) {
        // The moving overlay is redrawn on every preDraw even when cached; the others reuse their
        // framebuffer until invalidated.
        boolean notDrawnBefore = movingId == idx || !bufferDrawn[idx];
        if (notDrawnBefore) {
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, renderBuffer);
            int color = ((BlenderPart) overlay).getBackgroundColor();
            // The packed int is 0xAARRGGBB, as the colour menu gives it: red is the third byte.
            GLES20.glClearColor(((color >> 16) & 0xff) / 255f, ((color >> 8) & 0xff) / 255f, (color & 0xff) / 255f, 1.0f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            overlay.draw();
            bufferDrawn[idx] = true;
        }
    }

    @Override
    public boolean onOverlayDrag(Overlay eff, DragEvent de, FrameInfo fi) {
        if (eff == defaultEffect) {
            if (fi.getPointerCount() == 2) {
                if (touchStartSpan == -1) {
                    touchStartSpan = de.getSpan();
                    touchStartBlur = regionEffects[adjustingId].getBlurSize();
                }
                // Example: a starting size of 0.1 and a span that has grown by 0.6 give 0.3;
                // growth of 1.2 or more reaches the 0.5 cap.
                setClampedBlurSize(touchStartBlur + (de.getSpan() - touchStartSpan) / 3);
            } else {
                // X follows the finger for every region, but y follows it only for the last
                // region; the others move the opposite way, which matches the flipped y they are
                // hit-tested with. With baseCenterY 0.5 and a dy of 100 on a 1000-high view, the
                // last region goes to 0.6 and the others to 0.4.
                setBlurFocalPoint(baseCenterX + de.getDx() / viewWidth
                        , adjustingId == regionEffects.length - 1 ? (baseCenterY + de.getDy() / viewHeight) : (baseCenterY - de.getDy() / viewHeight));
            }
            requestRender();
        } else {
            super.onOverlayDrag(eff, de, fi);
        }

        return true;
    }

    public void refreshAll() {
        invalidateBuffers();
        notifyEffectsReset();
        requestRender();
    }

    @Override
    protected void preDraw() {
        // The buffers can be smaller than the view, so the viewport is set to the buffer size
        // before any region is drawn.
        GLES20.glViewport(0, 0, bufferWidth, bufferHeight);
        for (int i = 0; i < regionCount; i++) {
            drawBufferedRegion(overlays.get(i), frameBuffers.get(i), i);
        }
    }

    /**
     * Ratio is 0.1 for up to 4 steps and 0.4 / count above that, times the view size at call time:
     * a count of 8 on a 1000-wide view gives hPadding 50.
     */
    public synchronized void setCascadeCount(int cascadeCount) {
        this.cascadeCount = cascadeCount;
        float ratio = 0.1f;
        if (cascadeCount > 4) {
            ratio = 0.4f / cascadeCount;
        }
        vPadding = (int) (ratio * viewHeight);
        hPadding = (int) (ratio * viewWidth);
    }

    @Override
    public void applyEffectAsync(final Effect eff) {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                // Runs on the GL thread; any exception is printed, and the remaining overlays and
                // the invalidation are skipped.
                try {
                    for (Overlay be : overlays) {
                        ((BlenderPart) be).applyEffect(eff);
                    }
                    invalidateBuffers();
                    requestRender();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void refreshEffect() {
        for (Overlay effBase : overlays) {
            effBase.refresh();
        }
        invalidateBuffers();
        requestRender();
    }

    @Override
    public void onSizeChanged() {
        super.onSizeChanged();
        // Framebuffers and their textures are deleted and regenerated on each resize; onPause sets
        // them to null so new ones are allocated with the new context.
        if (frameBuffers != null) {
            GLES20.glDeleteFramebuffers(bufferTextures.length, frameBuffers);
            GLES20.glDeleteTextures(bufferTextures.length, bufferTextures, 0);
        } else {
            frameBuffers = IntBuffer.allocate(bufferTextures.length);
        }
        GLES20.glGenFramebuffers(bufferTextures.length, frameBuffers);
        float bufferRatio = 1;
        // Example: four regions on a 1080x1920 view give 810x1440 buffers; three give 864x1536.
        if (regionCount == 3) {
            bufferRatio = 0.8f;
        } else if (regionCount == 4) {
            bufferRatio = 0.75f;
        }
        bufferWidth = (int) (viewWidth * bufferRatio);
        bufferHeight = (int) (viewHeight * bufferRatio);
        for (int i = 0; i < bufferTextures.length; i++) {
            bufferTextures[i] = TextureUtils.createFramebufferTexture(bufferWidth, bufferHeight, frameBuffers.get(i));
        }
        // The new buffers hold nothing yet, so every region has to be redrawn.
        invalidateBuffers();
    }

    @Override
    public void cancelEffect() {
        for (Overlay effBase : overlays) {
            ((BlenderPart) effBase).cancelEffect();
        }
        invalidateBuffers();
        requestRender();
    }

    @Override
    public void reloadEffect() {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                for (Overlay effBase : overlays) {
                    // Reinitialising touches GL state, so it runs inside queueEvent; each overlay
                    // is then sized to the whole view.
                    effBase.reinitialize();
                    effBase.setSize((int) viewWidth, (int) viewHeight);
                }
                invalidateBuffers();
                requestRender();
            }
        });
    }

    public float getBlurV() {
        return adjustingId == -1 ? regionEffects[0].getBlurSize() : regionEffects[adjustingId].getBlurSize();
    }

    public int getCascadeCount() {
        return cascadeCount;
    }

    public int getMovingId() {
        return movingId;
    }

    public void invalidateBuffers() {
        for (int i = 0; i < bufferDrawn.length; ++i) {
            bufferDrawn[i] = false;
        }
    }

    protected void notifyEffectsReset() {
        for (Overlay pass : overlays) {
            pass.resetState();
        }
    }

    public void startAdjustAnimation() {
        // A pulse still running is cancelled before a new one starts.
        if (animator != null && animator.isRunning()) {
            animator.cancel();
            animator = null;
        }
        // The moving overlay's alpha dips from 1 to 0.3 and back over 300 ms and is set to 1 again
        // at the end; with nothing moving, every overlay is reset to 1.
        if (movingId != -1) {
            animator = ValueAnimator.ofFloat(1, 0.3f, 1);
            animator.setDuration(300);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator vea) {
                    Float value = (Float) vea.getAnimatedValue();
                    // The range check is repeated on each update because movingId can change while
                    // the pulse runs.
                    if (movingId >= 0 && movingId < overlays.size()) {
                        overlays.get(movingId).setAlpha(value);
                        requestRender();
                    }

                }
            });
            animator.addListener(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (movingId >= 0 && movingId < overlays.size()) {
                        overlays.get(movingId).setAlpha(1);
                    }
                }
            });
            animator.start();
        } else {
            for (Overlay cp : overlays) {
                cp.setAlpha(1);
            }
        }

        if (adjustingId != -1) {
            // All regions are reset to full alpha before only the adjusted one pulses.
            for (FilterPass f : regionEffects) {
                f.setAlpha(1);
            }
            animator = ValueAnimator.ofFloat(1, 0.3f, 1);
            animator.setDuration(300);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator vea) {
                    Float value = (Float) vea.getAnimatedValue();
                    if (adjustingId >= 0 && adjustingId < regionEffects.length) {
                        regionEffects[adjustingId].setAlpha(value);
                        requestRender();
                    }

                }
            });
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (adjustingId >= 0 && adjustingId < regionEffects.length) {
                        regionEffects[adjustingId].setAlpha(1);
                    }
                }
            });
            animator.start();
        } else {
            for (FilterPass f : regionEffects) {
                f.setAlpha(1);
            }
        }

        // Clearing the flags makes every overlay redraw into its buffer, so the alpha changes
        // appear.
        invalidateBuffers();
    }

    @Override
    public void onPause() {
        frameBuffers = null;
        super.onPause();
    }

    public void setAdjustingId(int adjustingId) {
        // Setting an adjusting id always clears movingId, so only one mode is active; setMovingId
        // does the reverse without an animation.
        this.movingId = -1;
        this.adjustingId = adjustingId;
        startAdjustAnimation();
        requestRender();
    }

    @Override
    public void setOperation(Operation... operations) {

    }

    public void setBlurV(float val) {
        // Clamps into 0 to 0.5 and applies the value to every region at once, unlike the pinch,
        // which changes only the adjusted region.
        if (val < 0f) {
            val = 0f;
        } else if (val > 0.5f) {
            val = 0.5f;
        }
        for (FilterPass fp : regionEffects) {
            fp.setBlurSize(val);
        }
    }

    public void setMovingId(int movingId) {
        this.adjustingId = -1;
        this.movingId = movingId;
        requestRender();
    }
}
