/*
 * mod(s,0.25) repeats the leftmost quarter of the source, unscaled, in four strips, so s=0.6 reads
 * 0.1. effect applies to the first and third strips.
 */
package com.velsavex.corephoto.mirror;

/**
 * 1｜2｜3｜4
 */
public class RepeatV4Mirror extends MirrorBase {
    public RepeatV4Mirror() {
        super(1, 4);
        this.mirrorName = "RepeatV4";
    }

    @Override
    public String getShaderCode()  {
        shaderSource = "float s=textureCoordinate.s;\n" +
                "float t=textureCoordinate.t;\n" +
                "s=mod(s,0.25);\n" +
                "{MIRROR_PLACER}" +
                (applyEffect ? "if(textureCoordinate.s<0.25||(textureCoordinate.s>0.5&&textureCoordinate.s<0.75)){texel=effect(texel);}\n" : "");
        return super.getShaderCode();
    }
}
