/*
 * Splits the frame at t=0.5. Below it, s becomes its distance from 0.5, so s=0.1 and s=0.9 both
 * read 0.4. Above it, t drops by 0.5 and s above 0.5 reflects to 1.0-s. effect applies below
 * t=0.5.
 */
package com.velsavex.corephoto.mirror;

/**
 * 由右上 和 左下构成
 * ==========
 * ☉ 2   1 ☉
 */
public class UrlDlrMirror extends MirrorBase {

    public UrlDlrMirror() {
        super(2, 2);
        this.mirrorName = "UrlDlr";
    }

    @Override
    public String getShaderCode() {
        shaderSource = "float s=textureCoordinate.s;\n" +
                "float t=textureCoordinate.t;\n" +

                "if(t<0.5){ if(s<0.5){s=0.5-s;}else{s=s-0.5;} }\n" +
                "else{t=t-0.5; if(s>0.5){s=1.0-s;} };\n" +

                "{MIRROR_PLACER}" +
                (applyEffect ? "if(textureCoordinate.t<0.5){texel=effect(texel);}\n" : "");
        return super.getShaderCode();
    }
}
