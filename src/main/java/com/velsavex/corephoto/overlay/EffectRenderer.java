/*
 * Renders a photo through three filters built from the first source path: a TintFilter that
 * applies an Android media Effect, a DirectionalBlurFilter and an AdjustableBlurFilter. Each frame
 * draws the render chain and the tint into an offscreen framebuffer. On screen it then draws the
 * splitter, then the blur, which samples the offscreen texture. Effect, operation and strength
 * changes mostly run on the GL thread through queueEvent.
 */
package com.velsavex.corephoto.overlay;

import android.content.Context;
import android.media.effect.Effect;
import android.opengl.GLES20;

import com.velsavex.corephoto.render.editor.FboGLSurfaceView;
import com.velsavex.corephoto.gl.filter.base.Overlay;
import com.velsavex.corephoto.filter.blur.AdjustableBlurFilter;
import com.velsavex.corephoto.filter.blur.DirectionalBlurFilter;
import com.velsavex.corephoto.filter.blur.TintFilter;
import com.velsavex.corephoto.overlay.gesture.DragGestureDetector;
import com.velsavex.corephoto.overlay.listener.PhotoListener;
import com.velsavex.corephoto.overlay.operation.Operation;
import com.velsavex.corephoto.overlay.operation.basic.IdentityOperation;
import com.velsavex.corephoto.util.Preferences;

public class EffectRenderer extends FboGLSurfaceView {
    /**
     * Strength-controlled pass; its strength is what getSplitV reports.
     */
    private AdjustableBlurFilter splitter;
    /**
     * Applies the media Effect and is kept at overlay index 0.
     */
    private TintFilter effectProcessor;

    public EffectRenderer(Context context, PhotoListener callback) {
        super(context, callback);

        splitV = Preferences.getInstance().getFloat("PREF_BLUR_LEVEL", 0.3f);
    }

    @Override
    protected Overlay pickSource(Overlay bmp, DragGestureDetector.FrameInfo frameInfo) {
        // A null source falls back to the first overlay, the tint filter.
        return bmp == null ? this.overlays.get(0) : bmp;
    }

    @Override
    public void setEffect(Effect effect) {
        // Effect calls before addBaseOverlays do nothing because the tint filter is still null.
        if (this.effectProcessor != null) {
            this.effectProcessor.setEffect(effect);
            this.effectProcessor.reloadEffect();
        }
    }

    @Override
    public void addBaseOverlays(String... overlays) {
        // The order matters: pickSource and preDraw use overlays.get(0) as the tint filter.
        this.effectProcessor = new TintFilter(overlays[0], 0);
        this.effectProcessor.invalidate();
        this.overlays.add(this.effectProcessor);

        this.effectOverlay = new DirectionalBlurFilter(overlays[0]);
        // The blur starts with an identity operation until setOperation replaces its inputs.
        this.effectOverlay.setInputs(new IdentityOperation());
        this.overlays.add(this.effectOverlay);

        this.splitter = new AdjustableBlurFilter(overlays[0]);
        this.overlays.add(this.splitter);
    }

    @Override
    protected void preDraw() {
        GLES20.glViewport(0, 0, (int) viewWidth, (int) viewHeight);

        // The first pass targets the offscreen framebuffer, cleared first, so the chain and tint
        // output end up in fboTexture.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fboBuffer.get(0));
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

        this.renderChain.render();
        this.overlays.get(0).render();

        // Switches back to the default framebuffer for the visible pass.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

        // The splitter draws before the blur, so the blur is drawn over it.
        this.splitter.render();

        ((DirectionalBlurFilter) this.effectOverlay).setTextureId(fboTexture);
        ((DirectionalBlurFilter) this.effectOverlay).setTextureUnit(renderMode);
        // The blur reads fboTexture on texture unit renderMode.
        this.effectOverlay.render();
    }

    @Override
    public void applyEffectAsync(final Effect effect) {
        if (this.effectProcessor != null) {
            this.queueEvent(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Unlike setEffect, this does not call reloadEffect, and an exception is
                        // printed instead of being thrown.
                        EffectRenderer.this.effectProcessor.setEffect(effect);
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
        if (this.effectProcessor != null) {
            this.effectProcessor.reloadEffect();
            requestRender();
        }
    }

    @Override
    public void cancelEffect() {
        if (this.effectProcessor != null) {
            this.effectProcessor.cancelEffect2();
            requestRender();
        }
    }

    @Override
    public void reloadEffect() {
        if (this.effectProcessor != null) {

            this.queueEvent(new Runnable() {
                @Override
                public void run() {
                    // Releases and rebuilds the tint filter's size-dependent state at the current
                    // view size.
                    EffectRenderer.this.effectProcessor.onRelease();
                    EffectRenderer.this.effectProcessor.onSizeChanged((int) EffectRenderer.this.viewWidth, (int) EffectRenderer.this.viewHeight);
                    requestRender();
                }
            });
        }
    }

    @Override
    public float getSplitV() {
        // Returns the splitter's strength, not the splitV field set in the constructor.
        return this.splitter.getStrength();
    }

    @Override
    public void setOperation(final Operation ... operations) {
        callback.showBusyLayer();
        this.queueEvent(new Runnable() {
            @Override
            public void run() {
                if (effectOverlay != null) {
                    effectOverlay.setInputs(operations);
                    requestRender();
                    callback.hideBusyLayer();
                }
            }
        });
    }

    @Override
    public void setSplitV(final float splitV) {
        callback.showBusyLayer();

        this.queueEvent(new Runnable() {
            @Override
            public void run() {
                // The new strength is applied on the GL thread before the redraw and before the
                // busy layer is hidden.
                EffectRenderer.this.splitter.setStrength(splitV);
                requestRender();
                callback.hideBusyLayer();
            }
        });
    }
}
