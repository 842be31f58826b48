/*
 * Shows an image in a crop-and-zoom view that bounds panning. fitToView grows the image's drawn
 * size to the view's aspect ratio, and setViewSize applies it and rebuilds the matrix. moveTo
 * raises the scale to at least baseScale and clamps offsets to half the difference between the
 * scaled view and the image size, then passes them to RotateAnimFilter's moveTo.
 */
package com.velsavex.corephoto.filter.effect;

import android.content.Context;

public class CropZoomFilter extends RotateAnimFilter {

    private int cellIndex;
    private int backgroundColor;
    private float maxOffsetX;
    private float maxOffsetY;

    /**
     * With the fit offsets at 0 and baseScale 1, toggleZoom zooms to 1.5 and zooms back out to the
     * offset (0, 0).
     */
    public CropZoomFilter(Context context, String path, int sampleMode) {
        super(context, path, sampleMode, 1);
        this.backgroundColor = 0xff888888;
        depthEnabled = false;
        fitHeight = 0f;
        fitWidth = 0f;
        baseScale = 1.0f;
    }

    @Override
    public void setOffset(float offsetX, float offsetY) {
        super.setOffset(offsetX, offsetY);
        this.maxOffsetX = (getViewWidth() * scaleX - getImageWidth()) / 2;
        this.maxOffsetY = (getViewHeight() * scaleX - getImageHeight()) / 2;
    }

    public void setCellIndex(int cellIndex) {
        this.cellIndex = cellIndex;
    }


    @Override
    protected boolean moveTo(float newOffsetX, float newOffsetY, float scale, float animationScale, float offsetThreshold, int mode) {

        // A target at or below baseScale sets both the target scale and the animation scale to
        // baseScale.
        if (scale <= baseScale) {
            animationScale = baseScale;
            scale = baseScale;
        }

        maxOffsetX = (getViewWidth() * scale - getImageWidth()) / 2;
        maxOffsetY = (getViewHeight() * scale - getImageHeight()) / 2;

        // Clamps to [-maxOffsetX, maxOffsetX]; with view 1000, scale 1.2 and image 1000 the limit is
        // ±100.
        newOffsetX = newOffsetX < -maxOffsetX ? -maxOffsetX : (newOffsetX > maxOffsetX ? maxOffsetX : newOffsetX);
        newOffsetY = newOffsetY < -maxOffsetY ? -maxOffsetY : (newOffsetY > maxOffsetY ? maxOffsetY : newOffsetY);

        return super.moveTo(newOffsetX, newOffsetY, scale, animationScale, offsetThreshold, mode);
    }

    public void setBackgroundColor(int bc) {
        this.backgroundColor = bc;
    }

    /**
     * fitToView runs first so the size it sets is in place before the offset limits are recomputed
     * and updateMatrix is called.
     */
    public void setViewSize(int w, int h) {
        setViewWidth(w);
        setViewHeight(h);
        fitToView();
        maxOffsetX = (getViewWidth() * scaleX - getImageWidth()) / 2;
        maxOffsetY = (getViewHeight() * scaleX - getImageHeight()) / 2;
        updateMatrix();
    }

    // grow the image size to the view's aspect ratio so the whole image stays inside
    @Override
    public void fitToView() {
        // Only one dimension grows: for a 400x800 image in a 1080x1920 view, 800/400 = 2 is at
        // least 1920/1080, so height stays 800 and width becomes 800 * 1080 / 1920 = 450, giving
        // ratioX 1.125 and ratioY 1; dx and dy stay 0.
        float viewWidth = getViewWidth();
        float viewHeight = getViewHeight();
        float wd = getImageWidth();
        float hd = getImageHeight();
        float dx = 0f, dy = 0f, dw, dh;
        if (hd >= wd) {
            if ((hd / wd) >= (viewHeight / viewWidth)) {
                dh = hd + dy;
                dw = dh * viewWidth / viewHeight;
            } else {
                dw = wd + dx;
                dh = dw * viewHeight / viewWidth;
            }
        } else {
            if ((wd / hd) >= (viewWidth / viewHeight)) {
                dw = wd + dx;
                dh = dw * viewHeight / viewWidth;
            } else {
                dh = hd + dy;
                dw = dh * viewWidth / viewHeight;
            }
        }
        ratioX=dw/wd;
        ratioY=dh/hd;
        setWidth(dw);
        setHeight(dh);
    }

    public int getCellIndex() {
        return cellIndex;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    @Override
    public void reset(){
        super.reset();
        // Resets the toggle so the next call to toggleZoom zooms in.
        mode = 0;
    }
}
