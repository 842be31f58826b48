package com.velsavex.corephoto.gl.filter.base;

/**
 * One drawable layer in view space: size in px, position in px from the view centre (y down),
 * scale, rotation (radians, a shader uniform), alpha, flips (0/1) and the size of the view it is
 * drawn into. Every GL method is a no-op here; BaseFilter2 draws.
 */
public abstract class Overlay {
    protected String path;
    protected int index;
    protected int count;

    protected float width, height;
    protected float imageWidth, imageHeight;
    protected float viewWidth, viewHeight;
    protected float scaleX = 1f, scaleY = 1f;
    protected float translateX, translateY;
    protected float angle;
    protected float alpha = 1f;
    protected float flipH, flipV;
    protected float relativeWidth, relativeHeight;
    protected float ratioX = 1f, ratioY = 1f;
    protected float zoom = 1f;

    /**
     * Leaves path null and index and count 0.
     */
    public Overlay() {
    }

    public Overlay(String path, int index, int count) {
        this.path = path;
        this.index = index;
        this.count = count;
    }

    // ---- lifecycle (GL thread) ----
    public void draw() {
        // Subclasses override render(), so draw() always reaches the subclass code.
        render();
    }

    public void render() {
    }

    public void init() {
        initialize();
    }

    public void initialize() {
    }

    public void release() {
    }

    public void reinitialize() {
    }

    public void invalidate() {
    }

    public void refresh() {
    }

    public void resetState() {
    }

    public void resetPos() {
        reset();
    }

    /**
     * Restores translate, scale and angle only. Alpha, flips and zoom keep their values.
     */
    public void reset() {
        translateX = translateY = 0;
        scaleX = scaleY = 1f;
        angle = 0;
    }

    // ---- sizes ----
    public float getWidth() { return width; }

    public float getHeight() { return height; }

    public void setWidth(float width) { this.width = width; }

    public void setHeight(float height) { this.height = height; }

    public float getImageWidth() { return imageWidth; }

    public float getImageHeight() { return imageHeight; }

    public void setImageWidth(float imageWidth) { this.imageWidth = imageWidth; }

    public void setImageHeight(float imageHeight) { this.imageHeight = imageHeight; }

    public float getViewWidth() { return viewWidth; }

    public float getViewHeight() { return viewHeight; }

    public void setViewWidth(float viewWidth) { this.viewWidth = viewWidth; }

    public void setViewHeight(float viewHeight) { this.viewHeight = viewHeight; }

    /** Size of the viewport this layer is drawn into. */
    public void setViewSize(float w, float h) {
        viewWidth = w;
        viewHeight = h;
    }

    public void setViewSize(int w, int h) {
        // Goes through the float overload, so a subclass overriding it (SimpleFilter recomputes
        // its crop) sees int sizes too.
        setViewSize((float) w, (float) h);
    }

    public void setSurfaceSize(float w, float h) {
        setViewSize(w, h);
    }

    /**
     * Only float arguments reach this overload. setSize(int, int) below leaves the view size
     * alone.
     */
    public void setSize(float w, float h) {
        setViewSize(w, h);
    }

    public void setViewPort(int w, int h) {
        setViewSize(w, h);
    }

    /** Reload the layer's textures at this size (BaseFilter2). */
    public void setSize(int w, int h) {
    }

    // ---- transform ----
    public float getTranslateX() { return translateX; }

    public float getTranslateY() { return translateY; }

    public void setTranslateX(float translateX) { this.translateX = translateX; }

    public void setTranslateY(float translateY) { this.translateY = translateY; }

    public float getScaleX() { return scaleX; }

    public float getScaleY() { return scaleY; }

    public void setScaleX(float scaleX) { this.scaleX = scaleX; }

    public void setScaleY(float scaleY) { this.scaleY = scaleY; }

    public float getRotation() { return angle; }

    public void setRotation(float angle) { this.angle = angle; }

    public float getAlpha() { return alpha; }

    public void setAlpha(float alpha) { this.alpha = alpha; }

    public float getZoom() { return zoom; }

    public void setZoom(float zoom) { this.zoom = zoom; }

    /**
     * Opacity and alpha are one field.
     */
    public float getOpacity() { return alpha; }

    public void setOpacity(float opacity) { this.alpha = opacity; }

    public void flipHorizontal() {
        // Toggles between 0 and 1 while the value starts at 0 or 1, e.g. 0 → 1 → 0.
        flipH = 1f - flipH;
    }

    public void flipVertical() {
        flipV = 1f - flipV;
    }

    public void rotateRight() {
        // Adds a quarter turn with no wrap, so four calls leave angle at 2π, not 0.
        angle += (float) (Math.PI / 2);
    }

    /** Hit test; x, y in px from the view centre, y down. */
    public boolean containsPoint(float x, float y) {
        // Tests the unrotated, scaled box. For example, width 200 with scaleX 1.5 accepts |x -
        // translateX| up to 150.
        return Math.abs(x - translateX) <= width * scaleX / 2 && Math.abs(y - translateY) <= height * scaleY / 2;
    }

    // ---- content ----
    public String getPath() { return path; }

    public String getImagePath() { return getPath(); }

    /** Photo assigned to a collage slot, null for an empty slot. */
    /** The picture of a cell is its image path: a cell without one is empty. */
    public String getSticker() { return path; }

    public String getText() { return getSticker(); }

    public void setSticker(String sticker) { this.path = sticker; }

    /**
     * Path, sticker and text share one field, so setting any one replaces the others.
     */
    public void setText(String text) { setSticker(text); }
}
