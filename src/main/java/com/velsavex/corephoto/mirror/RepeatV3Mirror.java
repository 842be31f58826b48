/*
 * mod(s,0.3333) repeats the leftmost third of the source, unscaled, across three strips, so s=0.5
 * reads about 0.1667. effect applies only to the middle strip.
 */
package com.velsavex.corephoto.mirror;

/**
 * 1｜2｜3
 */
public class RepeatV3Mirror extends MirrorBase {
    public RepeatV3Mirror() {
        super(1, 3);
        this.mirrorName = "RepeatV3";
    }

    @Override
    public String getShaderCode()  {
        shaderSource = "float s=textureCoordinate.s;\n" +
                "float t=textureCoordinate.t;\n" +
                "s=mod(s,0.3333);\n" +
                "{MIRROR_PLACER}" +
                (applyEffect ? "if(textureCoordinate.s>0.3333&&textureCoordinate.s<0.6666){texel=effect(texel);}\n" : "");
        return super.getShaderCode();
    }
}
