/*
 * Splits the frame at t=0.5. Below it, s above 0.5 reflects to 1.0-s. Above it, t drops by 0.5 and
 * s becomes its distance from 0.5, so s=0.2 and s=0.8 both read 0.3. effect applies below t=0.5.
 */
package com.velsavex.corephoto.mirror;

/**
 * 同时由左上，和右下构成
 * ==========
 * ☉ 1   2 ☉
 */
public class UlrDrlMirror extends MirrorBase {

    public UlrDrlMirror() {
        super(2, 2);
        this.mirrorName = "UlrDrl";
    }

    @Override
    public String getShaderCode() {
        shaderSource = "float s=textureCoordinate.s;\n" +
                "float t=textureCoordinate.t;\n" +

                "if(t<0.5){" +
                "if(s>0.5){s=1.0-s;}" +
                "}\nelse{" +
                "t=t-0.5; " +
                "if(s<0.5){s=0.5-s;}else{s=s-0.5;}" +
                "};\n" +

                "{MIRROR_PLACER}" +
                (applyEffect ? "if(textureCoordinate.t<0.5){texel=effect(texel);}\n" : "");
        return super.getShaderCode();
    }
}
