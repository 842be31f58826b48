/*
 * Reflects every pixel to the right of a sine-shaped seam back across it, so the right side
 * mirrors the left along a wavy join.
 */
package com.velsavex.corephoto.render.operation.mirror;

import com.velsavex.corephoto.mirror.MirrorBase;

/**
 * Left and right mirror across a wavy seam.
 */
public class WaveMirror extends MirrorBase {

    public WaveMirror() {
        super(1, 2);
        this.mirrorName = "Wave";
    }

    @Override
    public String getShaderCode() {
        // The seam swings 0.04 to either side of 0.5 and makes three periods as t runs from 0 to
        // 1. Where the seam is 0.5, s=0.7 samples 0.3.
        shaderSource = "float s=textureCoordinate.s;\n" +
                "float t=textureCoordinate.t;\n" +
                "float seam=0.5+0.04*sin(t*18.85);\n" +
                "if(s>seam){s=2.0*seam-s;}\n" +
                "{MIRROR_PLACER}" +
                (applyEffect ? "if(textureCoordinate.s>seam){texel=effect(texel);}\n" : "");
        return super.getShaderCode();
    }
}
