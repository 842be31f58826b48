/*
 * Samples the source unchanged and always passes texel through effect, whatever applyEffect holds,
 * so every pixel gets the effect.
 */
package com.velsavex.corephoto.mirror;

/**
 * 全屏色效果
 * ================
 * M1
 */
public class M1Mirror extends MirrorBase {

    public M1Mirror() {
        super(1, 1);
        this.mirrorName = "M1";
    }

    @Override
    public String getShaderCode() {
        shaderSource = "float s= textureCoordinate.s;\n" +
                "float t= textureCoordinate.t;\n" +
                "{MIRROR_PLACER}" +
                "texel = effect(texel);\n";
        return super.getShaderCode();
    }
}
