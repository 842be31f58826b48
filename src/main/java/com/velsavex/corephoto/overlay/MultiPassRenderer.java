/*
 * Chains three region passes on MultiBlurGLView built with a count of 4. regionEffects[0] draws
 * into framebuffer 4 and regionEffects[1] into framebuffer 5, then regionEffects[2] draws through
 * drawRegions. Each pass is sized with its own pair of buffer textures. setOperation spreads five
 * operations across the passes: one each for the first two and three for the last. When any of the
 * first three changes, it resets positions and buffers.
 */
package com.velsavex.corephoto.overlay;

import android.content.Context;
import android.opengl.GLES20;

import com.velsavex.corephoto.render.editor.MultiBlurGLView;
import com.velsavex.corephoto.gl.filter.base.Overlay;
import com.velsavex.corephoto.overlay.filter.pass.BlenderPart;
import com.velsavex.corephoto.overlay.filter.pass.FilterPass;
import com.velsavex.corephoto.overlay.listener.PhotoListener;
import com.velsavex.corephoto.overlay.operation.Operation;

import java.util.Collections;

public class MultiPassRenderer extends MultiBlurGLView {
    private Operation firstOperation, secondOperation, thirdOperation;

    public MultiPassRenderer(Context context, PhotoListener callback) {
        super(context, callback, 4);
    }

    @Override
    public void addBaseOverlays(String... overlays) {
        // Null or empty input adds nothing.
        if (overlays != null && overlays.length > 0) {
            for (String overlay : overlays) {
                // Each part is given its list position at the moment it is added.
                BlenderPart blenderPart = new BlenderPart(overlay, 0, this.overlays.size(), 1, false);
                this.overlays.add(blenderPart);
            }
        }
    }

    @Override
    public void refreshAll() {
        // Moves the last overlay to the front before the base refresh.
        Collections.rotate(this.overlays, 1);

        super.refreshAll();
    }

    @Override
    protected void preDraw() {
        super.preDraw();

        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffers.get(4));
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

        // The white clear color is set after the clear, so it applies to the next clear call, not
        // this one.
        GLES20.glClearColor(1.0f, 1.0f, 1.0f, 1.0f);
        regionEffects[0].render();

        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffers.get(5));
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

        GLES20.glClearColor(1.0f, 1.0f, 1.0f, 1.0f);
        regionEffects[1].render();

        // The final pass draws after framebuffers 4 and 5 have been filled this frame.
        super.drawRegions(regionEffects[2]);
    }

    @Override
    public void onSizeChanged() {
        super.onSizeChanged();

        // Texture pairs 0-1, 2-3 and 4-5 go to the three passes in order.
        regionEffects[0].setSize(bufferTextures[0], bufferTextures[1]);
        regionEffects[1].setSize(bufferTextures[2], bufferTextures[3]);
        regionEffects[2].setSize(bufferTextures[4], bufferTextures[5]);
    }

    @Override
    public void setOperation(final Operation... operations) {
        // Needs at least five entries. Only the first three are compared, and entries 3 and 4 go
        // to the last pass on every call.
        if (this.firstOperation != operations[0] || this.secondOperation != operations[1] || this.thirdOperation != operations[2]) {
            this.firstOperation = operations[0];
            this.secondOperation = operations[1];
            this.thirdOperation = operations[2];

            for(Overlay overlay : this.overlays) {
                overlay.resetPos();
            }

            for(FilterPass filterPass : regionEffects) {
                filterPass.resetPos();
            }

            invalidateBuffers();
        }

        callback.showBusyLayer();
        queueEvent(new Runnable() {
            @Override
            public void run() {
                // The stored operations are used, so the passes get the values set above.
                regionEffects[0].setInputs(new Operation [] {
                        firstOperation});

                regionEffects[1].setInputs(new Operation [] {
                        secondOperation});

                regionEffects[2].setInputs(new Operation [] {
                        thirdOperation, operations[3],  operations[4]});
                requestRender();
                callback.hideBusyLayer();
            }
        });
    }
}
