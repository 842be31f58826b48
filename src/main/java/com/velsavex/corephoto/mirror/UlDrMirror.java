/*
 * Above t=0.5 both coordinates are reflected, so that half shows the other half rotated 180
 * degrees: (0.2, 0.9) reads (0.8, 0.1). effect applies only to the t>0.5 half.
 */
package com.velsavex.corephoto.mirror;

/**
 * Ul后Dr  2丨1
 * ================
 * 1丨2
 */
public class UlDrMirror extends MirrorBase {

    public UlDrMirror() {
        super(2, 1);
        this.mirrorName = "UlDr";
    }

    @Override
    public String getShaderCode() {
        shaderSource = "float s=textureCoordinate.s;\n" +
                "float t=textureCoordinate.t;\n" +

                "if(t>0.5){t=1.0-t; s=1.0-s;}\n" +
                "{MIRROR_PLACER}" +
                (applyEffect ? "if(textureCoordinate.t>0.5){texel=effect(texel);}\n" : "");
        return super.getShaderCode();
    }
}
