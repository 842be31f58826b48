/*
 * Adds OverlayPass layers on top of a background editor. Each layer gets a sequential id, the
 * expected layer total and a shared blur distance, and setBlurDis pushes a new distance to every
 * layer.
 */
package com.velsavex.corephoto.overlay;

import android.content.Context;

import com.velsavex.corephoto.overlay.filter.pass.OverlayPass;
import com.velsavex.corephoto.overlay.listener.PhotoListener;

public class OverlayRenderer extends BackgroundEditorView {
    /**
     * Blur distance given to each new layer and pushed to all layers by setBlurDis.
     */
    private float blurDis = 0.05f;

    public OverlayRenderer(Context context, PhotoListener callback) {
        super(context, callback);
    }

    @Override
    public void addBaseOverlays(String... overlays) {
        if(overlays != null) {
            int size = overlays.length;

            // The total counts existing plus new layers, so every layer in one batch gets the same
            // total.
            int totalCount = this.overlays.size() + size;

            for (String overlay : overlays) {
                OverlayPass boOverlay = new OverlayPass(getContext(), overlay, 0);
                boOverlay.setId(nextOverlayId++);
                boOverlay.setTotal(totalCount);
                boOverlay.setBlurDis(this.blurDis);
                this.overlays.add(boOverlay);

                // Adding a single layer when others already exist selects it and reports both
                // selection and move to the callback.
                if (overlays.length == 1 && this.overlays.size() > 1) {
                    selectedOverlay = boOverlay;
                    callback.onOverlaySelect(boOverlay);
                    callback.onOverlayMove(boOverlay);
                }
            }

        }
    }

    public float getBlurDis() {
        return blurDis;
    }

    public void setBlurDis(float blurDis) {
        this.blurDis = blurDis;
        if (this.overlays != null) {
            // Each overlay is cast to OverlayPass to receive the new distance.
            for (int i = 0; i < this.overlays.size(); i++) {
                ((OverlayPass) this.overlays.get(i)).setBlurDis(blurDis);
            }
        }
    }
}
