/*
 * Builds one-cell fragment code that reflects every pixel with t greater than s across the main
 * diagonal. The result goes to MirrorBase.getShaderCode through shaderSource.
 */
package com.velsavex.corephoto.render.operation.mirror;

import com.velsavex.corephoto.mirror.MirrorBase;

/**
 * The upper-left triangle mirrors the lower-right across the diagonal.
 */
public class DiagonalMirror extends MirrorBase {

    public DiagonalMirror() {
        super(1, 1);
        this.mirrorName = "Diagonal";
    }

    @Override
    public String getShaderCode() {
        // Example: (0.2, 0.7) has t>s, so it samples (0.7, 0.2). With applyEffect set, the same
        // t>s test passes those reflected pixels through effect().
        shaderSource = "float s=textureCoordinate.s;\n" +
                "float t=textureCoordinate.t;\n" +
                "if(t>s){float mx=s; s=t; t=mx;}\n" +
                "{MIRROR_PLACER}" +
                (applyEffect ? "if(textureCoordinate.t>textureCoordinate.s){texel=effect(texel);}\n" : "");
        return super.getShaderCode();
    }
}
