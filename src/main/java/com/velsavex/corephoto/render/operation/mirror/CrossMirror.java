package com.velsavex.corephoto.render.operation.mirror;

import com.velsavex.corephoto.mirror.MirrorBase;

/**
 * Three by three: the centre cell is the image, the arms of the cross and the corners mirror it.
 */
public class CrossMirror extends MirrorBase {

    public CrossMirror() {
        super(3, 3);
        this.mirrorName = "Cross";
    }

    @Override
    public String getShaderCode() {
        // Each axis is folded into the middle third. For example, s 0.1 becomes 0.5666 and then
        // 0.2333 after the shift, so s and t end in 0..0.3333. The XOR marks only the arms, where
        // exactly one axis lies outside the middle band of half-width 0.1667.
        shaderSource = "float s=textureCoordinate.s;\n" +
                "float t=textureCoordinate.t;\n" +
                "if(s<0.3333){s=0.6666-s;}else if(s>0.6666){s=1.3333-s;}\n" +
                "if(t<0.3333){t=0.6666-t;}else if(t>0.6666){t=1.3333-t;}\n" +
                "s=s-0.3333; t=t-0.3333;\n" +
                "{MIRROR_PLACER}" +
                (applyEffect ? "if((abs(textureCoordinate.s-0.5)>0.1667)^^(abs(textureCoordinate.t-0.5)>0.1667)){texel=effect(texel);}\n" : "");
        return super.getShaderCode();
    }
}
