/*
 * Renders the primary image into an offscreen framebuffer each frame and hands that texture to a
 * BlurFilter, which draws the screen using splitV and renderMode. Operations are sorted by type
 * into three slots (source, mask, effect) and pushed to the filter together on the GL thread, so
 * setting one keeps the others. applyOperation also picks a blur type, and the value 0.5 switches
 * on a second path: preDraw draws blurLayer, and setBlurSplitV forwards the split to it.
 * addBaseOverlays builds both layers from one handle; until it runs, the effect methods do
 * nothing.
 */
package com.velsavex.corephoto.overlay;

import static android.opengl.GLES20.*;

import android.content.Context;
import android.media.effect.Effect;

import com.velsavex.corephoto.log.Logger;
import com.velsavex.corephoto.render.editor.FboGLSurfaceView;
import com.velsavex.corephoto.gl.filter.base.Overlay;
import com.velsavex.corephoto.render.filter.blur.BlurFilter;
import com.velsavex.corephoto.render.filter.blur.BlurSplitFilter;
import com.velsavex.corephoto.render.filter.blur.EffectFilter;
import com.velsavex.corephoto.overlay.gesture.DragGestureDetector;
import com.velsavex.corephoto.overlay.listener.PhotoListener;
import com.velsavex.corephoto.overlay.operation.Operation;
import com.velsavex.corephoto.render.operation.background.color.ColorSource;
import com.velsavex.corephoto.render.operation.background.image.ProportionalSource;
import com.velsavex.corephoto.render.operation.effect.EffectOperation;
import com.velsavex.corephoto.filter.shape.ShapeSource;

public class BlurEditor extends FboGLSurfaceView {

    /**
     * Built from the same first non-null handle as mainLayer; it is overlay 1 and draws only while
     * the blur type is 0.5.
     */
    private BlurSplitFilter blurLayer;
    private EffectFilter mainLayer;
    /**
     * Each slot keeps the last operation of its kind until another of that kind replaces it.
     */
    private Operation sourceOperation;
    private Operation maskOperation;
    private Operation effectOperation;

    public BlurEditor(Context context, PhotoListener listener) {
        super(context, listener);
        // splitV and renderMode are read in every preDraw and passed to the BlurFilter.
        splitV = 0.8f;
        renderMode = 7;
    }

    @Override
    protected Overlay findTouchedOverlay(Overlay touchOverlay, DragGestureDetector.FrameInfo frame) {
        if (touchOverlay == null) {
            // A touch the base class did not match goes to overlay 0, which is mainLayer once
            // addBaseOverlays has run.
            touchOverlay = overlays.get(0);
        }
        return touchOverlay;
    }

    @Override
    public void initGl() {
        renderFilter = new BlurFilter("", 1);
        renderFilter.init();

        super.initGl();
    }

    @Override
    public void setEffect(Effect effect) {
        if (mainLayer != null) {
            mainLayer.setEffect(effect);
            mainLayer.applyEffect();
        }
    }

    @Override
    public void applyOperation(final Operation operation, int id) {
        if (operation != null) {
            listener.showBusyLayer();
            queueEvent(new Runnable() {
                @Override
                public void run() {
                    setOperation(operation);
                    // For example a ColorSource sets blur type 0, and a ProportionalSource or
                    // ShapeSource sets 0.1; setOperation has already stored it in its slot.
                    float v = 0;
                    if (operation instanceof ColorSource) {
                        v = 0f;
                    } else {
                        v = 0.1f;
                    }
                    ((BlurFilter) renderFilter).setBlurType(v);
                    requestRender();
                    listener.hideBusyLayer();
                }
            });
        } else {
            // Without an operation the blur type is set on the calling thread: id -1 gives 0.5,
            // the value preDraw and setBlurSplitV check, and any other id becomes the mask id with
            // type 1.
            if (id == -1) {
                ((BlurFilter) renderFilter).setBlurType(0.5f);
            } else {
                ((BlurFilter) renderFilter).setMaskId(id);
                ((BlurFilter) renderFilter).setBlurType(1f);
            }
            requestRender();
        }


    }

    @Override
    public void addBaseOverlays(String... handles) {

        if (handles != null) {
            for (String handle : handles) {
                if (handle != null) {
                    // Only the first non-null handle is used and the break skips the rest; a null,
                    // empty or all-null array leaves both layers null.
                    mainLayer = new EffectFilter(handle, 0);
                    mainLayer.setPrimary();
                    overlays.add(mainLayer);
                    blurLayer = new BlurSplitFilter(handle);
                    overlays.add(blurLayer);
                    break;
                }
            }
        }
    }

    @Override
    public void preDraw() {
        glViewport(0, 0, (int) surfaceWidth, (int) surfaceHeight);
        glClearColor(1f, 1f, 1f, 1f);
        glClear(GL_COLOR_BUFFER_BIT);

        // render the first overlay into the frame buffer
        glBindFramebuffer(GL_FRAMEBUFFER, fboBuffer.get(0));
        // The clear color is still white from the screen clear above, so the framebuffer is
        // cleared to white before overlay 0 draws into it.
        glClear(GL_COLOR_BUFFER_BIT);
        glClearColor(1f, 1f, 1f, 1f);
        overlays.get(0).draw();
        // Unbinding sends the output of blurLayer and the final pass back to the screen.
        glBindFramebuffer(GL_FRAMEBUFFER, 0);

        if (((BlurFilter) renderFilter).getBlurType() == 0.5) {
            blurLayer.draw();
        }

        ((BlurFilter) renderFilter).setInputTexture(fboTexture);
        ((BlurFilter) renderFilter).setRenderMode(renderMode);
        ((BlurFilter) renderFilter).setSplit(splitV);
        // The final pass reads fboTexture, which holds overlay 0, and uses the split and mode set
        // just above.
        renderFilter.draw();
    }


    @Override
    public void applyEffectAsync(final Effect effect) {
        // Unlike setEffect, the effect is set on the GL thread and not applied here; exceptions
        // are printed, not passed to the caller.
        if (mainLayer != null) {
            queueEvent(new Runnable() {
                @Override
                public void run() {
                    try {
                        mainLayer.setEffect(effect);
                        requestRender();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    public void refreshEffect() {
        if (mainLayer != null) {
            mainLayer.applyEffect();
            requestRender();
        }
    }


    @Override
    public void cancelEffect() {
        if (mainLayer != null) {
            mainLayer.clearEffect();
            requestRender();
        }
    }


    @Override
    public void reloadEffect() {
        if (mainLayer != null) {
            queueEvent(new Runnable() {
                @Override
                public void run() {
                    mainLayer.reload();
                    mainLayer.prepare((int) surfaceWidth, (int) surfaceHeight);
                    requestRender();
                }
            });
        }
    }

    @Override
    protected void resizeOverlays() {
        super.resizeOverlays();
        renderFilter.setSurfaceSize((float) (int) surfaceWidth, (float) (int) surfaceHeight);
    }

    /**
     * splitV is stored in every case and reaches the BlurFilter on the next preDraw; blurLayer
     * gets the split, with the busy layer shown, only in blur type 0.5.
     */
    public void setBlurSplitV(final float v) {
        splitV = v;
        if (((BlurFilter) renderFilter).getBlurType() == 0.5) {
            listener.showBusyLayer();
            queueEvent(new Runnable() {
                @Override
                public void run() {
                    blurLayer.setSplit(v);
                    requestRender();
                    listener.hideBusyLayer();
                }
            });
        }
    }

    @Override
    public void setOperation(Operation... op) {
        Logger.debug("ShapeGLSV", " setOperation: ");
        // Only op[0] is examined; an operation of another type, or a null array, leaves the slots
        // unchanged, but they are still pushed again.
        if (op != null) {
            if (op[0] instanceof ColorSource || op[0] instanceof ProportionalSource) {
                sourceOperation = op[0];
            } else if (op[0] instanceof ShapeSource) {
                maskOperation = op[0];
            } else if (op[0] instanceof EffectOperation) {
                effectOperation = op[0];
            }
        }
        listener.showBusyLayer();
        queueEvent(new Runnable() {
            @Override
            public void run() {
                if (renderFilter != null) {
                    // The filter receives three entries in the order source, mask, effect; a slot
                    // never set is null.
                    renderFilter.setOperations(new Operation[]{sourceOperation, maskOperation, effectOperation});
                    requestRender();
                    listener.hideBusyLayer();
                }

            }
        });

    }

}
