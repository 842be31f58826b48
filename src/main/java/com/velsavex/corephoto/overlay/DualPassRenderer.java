/*
 * Runs one region pass on top of MultiBlurGLView built with a count of 2. Two BlenderParts are the
 * base overlays, and regionEffects[0], sized with buffer textures 0 and 1, is drawn through
 * drawRegions after the base pre-draw. Changing the first operation resets the positions of
 * overlays and region effects and invalidates buffers. The region pass always gets its inputs on
 * the GL thread.
 */
package com.velsavex.corephoto.overlay;

import android.content.Context;

import com.velsavex.corephoto.log.Logger;
import com.velsavex.corephoto.render.editor.MultiBlurGLView;
import com.velsavex.corephoto.gl.filter.base.Overlay;
import com.velsavex.corephoto.overlay.filter.pass.BlenderPart;
import com.velsavex.corephoto.overlay.filter.pass.FilterPass;
import com.velsavex.corephoto.overlay.listener.PhotoListener;
import com.velsavex.corephoto.overlay.operation.Operation;

import java.util.Collections;

public class DualPassRenderer extends MultiBlurGLView {

    protected Operation operation;

    public DualPassRenderer(Context context, PhotoListener callback) {
        super(context, callback, 2);
    }

    @Override
    public void addBaseOverlays(String... overlays) {
        // Null or empty input adds nothing.
        if (overlays != null && overlays.length > 0) {
            // A single source is used for both passes
            if (overlays.length == 1) {
                // A single source is duplicated so both parts exist.
                overlays = new String [] {
                    overlays[0], overlays[0]
                };
            }
            for (String overlay : overlays) {
                // Each part is given its list position as its index.
                BlenderPart blenderPart = new BlenderPart(overlay, 0, this.overlays.size(), 1, true);
                this.overlays.add(blenderPart);
                blenderPart.invalidate();
            }

            // When both parts share a source, the second part is invalidated a second time.
            if(overlays[0].equals(overlays[1])) {
                this.overlays.get(1).invalidate();
            }
        }
    }

    @Override
    public void refreshAll() {
        // Rotating by one moves the last overlay to the front before the base refresh, which swaps
        // the two parts.
        Collections.rotate(this.overlays, 1);

        super.refreshAll();
    }

    @Override
    protected void preDraw() {
        super.preDraw();

        super.drawRegions(regionEffects[0]);
    }

    @Override
    public void onSizeChanged() {
        super.onSizeChanged();

        // Buffer textures 0 and 1 are handed to the region pass after the base class has handled
        // the new size.
        regionEffects[0].setSize(bufferTextures[0], bufferTextures[1]);
    }

    @Override
    public void setOperation(final Operation ... operations) {
        // Only operations[0] is compared; the full array still goes to the region pass below on
        // every call.
        if (this.operation != operations[0]) {
            this.operation = operations[0];

            Logger.debug("CmGLSV", "setOperations() resetPos()");

            for(Overlay overlay : overlays) {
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
                regionEffects[0].setInputs(operations);
                requestRender();
                callback.hideBusyLayer();
            }
        });
    }
}
