/*
 * The right half shows the left half rotated 180 degrees: for s above 0.5 both coordinates are
 * reflected, so (0.8, 0.1) reads (0.2, 0.9). When enabled, effect applies to the right half.
 */
package com.velsavex.corephoto.mirror;

/**
 * Lu后Rd
 * ================
 * 1丨2
 */
public class LuRdMirror extends MirrorBase {

    public LuRdMirror() {
        super(1, 2);
        this.mirrorName = "LuRd";
    }

    @Override
    public String getShaderCode() {

        shaderSource = "float s=textureCoordinate.s;\n" +
                "float t=textureCoordinate.t;\n" +

                "if(s>0.5){s=1.0-s; t=1.0-t;}\n" +
                "{MIRROR_PLACER}" +
                (applyEffect ? "if(textureCoordinate.s>0.5){texel=effect(texel);}\n" : "");

        return super.getShaderCode();
    }
}
