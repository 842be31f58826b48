/*
 * Adds an optional android.media.effect.Effect to the quad layer. getDrawTexture runs the effect
 * from the own image into a second texture on the GL thread, then reuses that output until the
 * source texture changes or effectSource is reset. The setters only reset effectSource or set
 * dirty, so all GL work waits for the next render. The pan/zoom methods write translation and
 * scale directly, and the quad reads them at draw time.
 */
package com.velsavex.corephoto.gl.filter.base;

import android.media.effect.Effect;
import android.opengl.GLES20;

/**
 * Image layer loaded from a file path, with an Android media effect (textureIds[0] to
 * textureIds[1]) and pan/zoom.
 */
public class BaseFilter extends BaseFilter2 {
    private Effect effect;
    /**
     * Source texture the cached effect output was last made from; 0 forces the effect to run again
     * at the next draw.
     */
    private int effectSource;

    public BaseFilter(String path, int unit) {
        super(path, unit);
    }

    public BaseFilter(String path, int unit, int index, int count) {
        super(path, unit, index, count);
    }

    // ---- effects (applied on the GL thread at the next draw) ----
    public void setEffect(Effect effect) {
        this.effect = effect;
        // A new effect must run once before its output is drawn.
        effectSource = 0;
    }

    public void reloadEffect() {
        effectSource = 0;
    }

    public void applyEffect() {
        reloadEffect();
    }

    @Override
    public void refresh() {
        reloadEffect();
    }

    /** Drops the effect; the source image is drawn. */
    public void cancelEffect2() {
        effect = null;
        effectSource = 0;
    }

    public void clearEffect() {
        cancelEffect2();
    }

    public void reload() {
        onRelease();
    }

    public void prepare(int w, int h) {
        onSizeChanged(w, h);
    }

    @Override
    protected int getDrawTexture() {
        // Prefers the own image, then textureId; an outside input texture is never used as the
        // effect source.
        int source = textureIds[0] != 0 ? textureIds[0] : textureId;
        if (effect == null || source == 0) {
            // With no effect or no loaded image, drawing falls back to the parent behaviour.
            return super.getDrawTexture();
        }
        if (effectSource != source) {
            // The output texture is created once and reused for every later effect run.
            if (textureIds[1] == 0) {
                int[] ids = new int[1];
                GLES20.glGenTextures(1, ids, 0);
                textureIds[1] = ids[0];
            }
            // The output takes the size of the loaded image.
            effect.apply(source, (int) getImageWidth(), (int) getImageHeight(), textureIds[1]);
            // Cached so that later draws reuse textureIds[1] without running the effect again.
            effectSource = source;
        }
        return textureIds[1];
    }

    // ---- image ----
    public void setImage(String path) {
        this.path = path;
        // The new image loads at the next render, once the view size is known.
        dirty = true;
        // Forces the effect onto the new image.
        effectSource = 0;
    }

    @Override
    public void setSticker(String sticker) {
        setImage(sticker);
    }

    public void setCellIndex(int index) {
        this.index = index;
    }

    public void setFrameSize(int w, int h) {
        setViewPort(w, h);
    }

    // ---- pan/zoom ----
    protected boolean moveTo(float offX, float offY, float scale, float animScale, float threshold, int mode) {
        // One scale is used for both axes; the quad is rebuilt from these values at the next draw.
        translateX = offX;
        translateY = offY;
        scaleX = scaleY = scale;
        updateMatrix();
        return true;
    }

    public void setOffset(float x, float y) {
        // Moves the layer and keeps its current scale.
        moveTo(x, y, scaleX, scaleX, 0, 0);
    }

    /** Fits the image inside the view. */
    public void fitToView() {
        // Needs both image and view sizes; otherwise nothing changes.
        if (imageWidth <= 0 || imageHeight <= 0 || viewWidth <= 0 || viewHeight <= 0) return;
        // Example: a 4000x3000 image in a 1000x1000 view gives s = 0.25 and size 1000x750. Unlike
        // updateSize, the relative sizes are left unchanged.
        float s = Math.min(viewWidth / imageWidth, viewHeight / imageHeight);
        ratioX = ratioY = 1f;
        setWidth(imageWidth * s);
        setHeight(imageHeight * s);
    }

    /** The quad is rebuilt from the transform at each draw. */
    public void updateMatrix() {
    }

    public void stop() {
    }

    public void stopRotation() {
        stop();
    }
}
