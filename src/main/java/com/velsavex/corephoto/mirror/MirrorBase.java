/*
 * Holds the state the mirrors share (layout numbers, name, index, and the flipped and applyEffect
 * flags) and turns a subclass's shaderSource template into GLSL. Subclasses assign shaderSource in
 * their own getShaderCode and then call this version, which swaps {MIRROR_PLACER} for a source
 * sample. The flags must be set before getShaderCode, because each call reads them afresh.
 */
package com.velsavex.corephoto.mirror;

import android.graphics.Bitmap;

/**
 * 底图, 通用处理
 */
public abstract class MirrorBase implements MirrorSpec {
    /**
     * 方向
     */
    protected int direction;
    /**
     * 分成多少块
     */
    protected int segmentCount;

    /**
     * 底图的名字
     */
    protected String mirrorName;
    /**
     * 扩展名
     */
    private String extension;
    /**
     * 序号
     */
    protected int index;
    /**
     * shader 源code
     */
    protected String shaderSource;
    /**
     * 底图是否翻转过来
     */
    protected boolean flipped;

    /**
     * When set, subclasses add an effect(texel) call for some of their regions.
     */
    protected boolean applyEffect;
    /**
     * 相关的变形1 ,2 ,3
     */
    private int variant;

    public MirrorBase(int direction, int segmentCount) {
        this(direction, segmentCount, 1);
    }

    public MirrorBase(int direction, int segmentCount, int variant) {
        this.direction = direction;
        this.segmentCount = segmentCount;
        this.extension = ".png";
        this.variant = variant;
    }

    @Override
    public String getName() {
        // The name comes from the index alone, so index 3 gives M-3; it stays M-0 until setIndex
        // is called.
        return "M-" + index;
    }

    @Override
    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public void setFlipped(boolean flipped) {
        this.flipped = flipped;
    }

    @Override
    public String getThumbnailPath() {
        // With mirrorName LRMirror this yields thumbs/mirrors/LRMirror.png.
        return "thumbs/mirrors/" + mirrorName + extension;
    }

    @Override
    public Bitmap getThumbnailBitmap() {
        return null;
    }

    @Override
    public String getShaderDeclarations() {
        return null;
    }

    public void setApplyEffect(boolean applyEffect) {
        this.applyEffect = applyEffect;
    }

    /**
     * A null shaderSource yields an empty string. Otherwise each placeholder is replaced with a
     * sample at (s,t), or at (t,s) when flipped.
     */
    @Override
    public String getShaderCode() {
        // 翻转时采样交换 s、t 坐标
        return shaderSource == null ? "" :
                flipped ? shaderSource.replace("{MIRROR_PLACER}", "texel = texture2D(inputImageTexture, vec2(getCoordX(t), getCoordY(s))).rgb;\n")
                        : shaderSource.replace("{MIRROR_PLACER}", "texel = texture2D(inputImageTexture,vec2(getCoordX(s), getCoordY(t))).rgb;\n");
    }

    @Override
    public String[] getTexturePaths() {
        return null;
    }

    @Override
    public int getTextureCount() {
        return 0;
    }

    @Override
    public int getDirection() {
        return direction;
    }

    @Override
    public int getSegmentCount() {
        return segmentCount;
    }

    @Override
    public int getVariant() {
        return variant;
    }
}
