/*
 * Generates one-cell mirror code in which every point outside the centred diamond |x|+|y|<=0.5 is
 * folded back inside it. When applyEffect is set, the folded corners are optionally run through
 * effect().
 */
package com.velsavex.corephoto.render.operation.mirror;

import com.velsavex.corephoto.mirror.MirrorBase;

/**
 * A centre diamond; the corner triangles mirror it across its edges.
 */
public class DiamondMirror extends MirrorBase {

    public DiamondMirror() {
        super(1, 1);
        this.mirrorName = "Diamond";
    }

    @Override
    public String getShaderCode() {
        // The fold maps offset (x, y) to sign*(0.5-|y|, 0.5-|x|). For example, (0.9, 0.9) gives
        // mp=(0.4, 0.4), which folds to (0.1, 0.1) and samples at (0.6, 0.6).
        shaderSource = "float s=textureCoordinate.s;\n" +
                "float t=textureCoordinate.t;\n" +
                "vec2 mp=textureCoordinate-vec2(0.5);\n" +
                "vec2 mq=abs(mp);\n" +
                "if(mq.x+mq.y>0.5){mp=sign(mp)*vec2(0.5-mq.y,0.5-mq.x);}\n" +
                "s=mp.x+0.5; t=mp.y+0.5;\n" +
                "{MIRROR_PLACER}" +
                (applyEffect ? "if(abs(textureCoordinate.s-0.5)+abs(textureCoordinate.t-0.5)>0.5){texel=effect(texel);}\n" : "");
        return super.getShaderCode();
    }
}
