/*
 * Folds each pixel into one eighth of the frame. Both axes fold about the centre and scale to
 * 0..1, then s and t swap so that s holds the larger value.
 */
package com.velsavex.corephoto.render.operation.mirror;

import com.velsavex.corephoto.mirror.MirrorBase;

/**
 * Eight-fold: both centre lines and the diagonals through the centre.
 */
public class OctMirror extends MirrorBase {

    public OctMirror() {
        super(1, 1);
        this.mirrorName = "Oct";
    }

    @Override
    public String getShaderCode() {
        // Example: (0.3, 0.1) gives s=0.4 and t=0.8, which swap to s=0.8 and t=0.4. The effect
        // test marks pixels nearer the s=0.5 line than the t=0.5 line.
        shaderSource = "float s=textureCoordinate.s;\n" +
                "float t=textureCoordinate.t;\n" +
                "s=abs(s-0.5)*2.0; t=abs(t-0.5)*2.0;\n" +
                "if(t>s){float mx=s; s=t; t=mx;}\n" +
                "{MIRROR_PLACER}" +
                (applyEffect ? "if(abs(textureCoordinate.s-0.5)<abs(textureCoordinate.t-0.5)){texel=effect(texel);}\n" : "");
        return super.getShaderCode();
    }
}
