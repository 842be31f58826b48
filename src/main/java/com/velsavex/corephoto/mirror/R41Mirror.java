/*
 * Folds both axes at 0.5 and doubles them, so each quadrant shows the whole source mirrored:
 * s=0.75 becomes 0.25, then 0.5. effect applies to the quadrants where exactly one coordinate is
 * above 0.5.
 */
package com.velsavex.corephoto.mirror;

/**
 * 上左       下右
 * ============
 * 下右      ====上左
 */
public class R41Mirror extends MirrorBase {

    public R41Mirror() {
        super(1, 1);
        this.mirrorName = "R41";
    }

    @Override
    public String getShaderCode() {
        shaderSource = "float s=textureCoordinate.s;\n" +
                "float t=textureCoordinate.t;\n" +
                "if(t>0.5){t=1.0-t;}\n" +
                "if(s>0.5){s=1.0-s;}\n" +
                " s=s*2.0; t=t*2.0;\n" +
                "{MIRROR_PLACER}" +
                (applyEffect ? "if((textureCoordinate.s-0.5)*(textureCoordinate.t-0.5)<0.0){texel=effect(texel);}\n" : "");
        return super.getShaderCode();
    }
}
