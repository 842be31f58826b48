/*
 * Folds the frame at t=0.5 so both halves read the source band t in 0..0.5, reversed in the half
 * below 0.5: t=0.8 and t=0.2 both read t=0.3. When enabled, effect applies only above t=0.5.
 */
package com.velsavex.corephoto.mirror;

/**
 * 下后上     上 ||| 下
 * ===========
 * 下    |||   下
 */
public class DUMirror extends MirrorBase {

    public DUMirror() {
        super(2, 1);
        this.mirrorName = "DUMirror";
    }

    @Override
    public String getShaderCode() {

        shaderSource = "float s=textureCoordinate.s;\n" +
                "float t=textureCoordinate.t;\n" +
                "if(t>0.5){t=t-0.5;}\n" +
                "else{t=0.5-t;} \n" +
                "{MIRROR_PLACER}" +
                (applyEffect ? "if(textureCoordinate.t>0.5){texel=effect(texel);}\n" : "");

        return super.getShaderCode();
    }
}
