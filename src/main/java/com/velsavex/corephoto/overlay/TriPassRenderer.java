/*
 * Runs two region passes on MultiBlurGLView built with a count of 3. regionEffects[0] draws into
 * framebuffer 3, cleared to white, then regionEffects[1] draws through drawRegions. Three
 * BlenderParts are the base overlays, with the third marked as last. refreshAll rotates them and
 * moves the last flag to match. setOperation gives the first operation to pass 0, and the second
 * plus operations 2 and 3 to pass 1.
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

public class TriPassRenderer extends MultiBlurGLView {
    private Operation firstOperation, secondOperation;

    public TriPassRenderer(Context context, PhotoListener callback) {
        super(context, callback, 3);
    }

    @Override
    public void addBaseOverlays(String... overlays) {
        if (overlays != null && overlays.length > 0) {
            for (int i = 0; i < overlays.length; i++) {
                BlenderPart blenderPart;
                // Only the part at index 2 gets the true flag and an immediate invalidate.
                if (i == 2) {
                    blenderPart = new BlenderPart(overlays[i], 0, this.overlays.size(), 1, true);
                    blenderPart.invalidate();
                } else {
                    blenderPart = new BlenderPart(overlays[i], 0, this.overlays.size(), 1, false);
                }
                this.overlays.add(blenderPart);
            }
        }
    }

    @Override
    public void refreshAll() {
        // After rotating, the part now at index 2 is flagged last and the others are cleared.
        // Parts 0 and 2 are invalidated, then buffers and effects are reset before the base
        // refresh. Needs at least three overlays.
        Collections.rotate(this.overlays, 1);

        ((BlenderPart) this.overlays.get(0)).setLast(false);
        ((BlenderPart) this.overlays.get(1)).setLast(false);
        ((BlenderPart) this.overlays.get(2)).setLast(true);

        this.overlays.get(2).invalidate();
        this.overlays.get(0).invalidate();

        invalidateBuffers();

        notifyEffectsReset();

        super.refreshAll();
    }

    @Override
    protected void preDraw() {
        super.preDraw();

        // Framebuffer 3 takes the first pass output, on a white background.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffers.get(3));
        // The clear color is set before clearing here, so this framebuffer starts white.
        GLES20.glClearColor(1.0f, 1.0f, 1.0f, 1.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

        regionEffects[0].render();

        // The second pass draws after framebuffer 3 has been filled this frame.
        super.drawRegions(regionEffects[1]);
    }

    @Override
    public void onSizeChanged() {
        super.onSizeChanged();

        // Texture pairs 0-1 and 2-3 go to the two passes in order.
        regionEffects[0].setSize(bufferTextures[0], bufferTextures[1]);
        regionEffects[1].setSize(bufferTextures[2], bufferTextures[3]);
    }

    @Override
    public void setOperation(final Operation... operations) {
        // Needs at least four entries. Only the first two are compared, and operations[2] and [3]
        // go to pass 1 on every call.
        if (this.firstOperation != operations[0] || this.secondOperation != operations[1]) {
            this.firstOperation = operations[0];
            this.secondOperation = operations[1];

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
                regionEffects[0].setInputs(new Operation [] {
                        firstOperation});

                regionEffects[1].setInputs(new Operation [] {
                        secondOperation, operations[2], operations[3]});
                requestRender();
                callback.hideBusyLayer();
            }
        });
    }
}
