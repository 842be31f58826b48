/*
 * Rotates each quadrant about the centre onto the quadrant with non-negative offsets. It then
 * doubles that offset so the sample position lies in 0..1.
 */
package com.velsavex.corephoto.render.operation.mirror;

import com.velsavex.corephoto.mirror.MirrorBase;

/**
 * Pinwheel: each quadrant is the one before it turned 90 degrees about the centre.
 */
public class QuadMirror extends MirrorBase {

    public QuadMirror() {
        super(1, 1);
        this.mirrorName = "Quad";
    }

    @Override
    public String getShaderCode() {
        // Example: (0.2, 0.7) has offset (-0.3, 0.2), which rotates to (0.2, 0.3) and samples
        // s=0.4, t=0.6. Points on a centre line count as non-negative. effect() marks quadrants
        // whose offsets differ in sign, leaving centre lines unmarked.
        shaderSource = "float s=textureCoordinate.s;\n" +
                "float t=textureCoordinate.t;\n" +
                "vec2 mp=textureCoordinate-vec2(0.5);\n" +
                "if(mp.x<0.0&&mp.y>=0.0){mp=vec2(mp.y,-mp.x);}\n" +
                "else if(mp.x<0.0&&mp.y<0.0){mp=-mp;}\n" +
                "else if(mp.x>=0.0&&mp.y<0.0){mp=vec2(-mp.y,mp.x);}\n" +
                "s=mp.x*2.0; t=mp.y*2.0;\n" +
                "{MIRROR_PLACER}" +
                (applyEffect ? "if((textureCoordinate.s-0.5)*(textureCoordinate.t-0.5)<0.0){texel=effect(texel);}\n" : "");
        return super.getShaderCode();
    }
}
