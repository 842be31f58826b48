/*
 * Each axis becomes twice its distance from 0.5, so every quadrant shows the whole source and the
 * frame centre reads the source origin. For example, s=0.25 and s=0.75 both read 0.5. effect
 * applies to the quadrants where one coordinate is below 0.5 and the other above.
 */
package com.velsavex.corephoto.mirror;

/**
 * 上右前       下左后
 * =======
 * 下左       上右
 */
public class R42Mirror extends MirrorBase {

    public R42Mirror() {
        super(1, 1);
        this.mirrorName = "R42";
    }

    @Override
    public String getShaderCode() {
        shaderSource = "float s=textureCoordinate.s;\n" +
                "float t=textureCoordinate.t;\n" +
                "if(t>0.5){t=t-0.5;}" +
                "else{t=0.5-t;}\n" +
                "if(s>0.5){s=s-0.5;}" +
                "else{s=0.5-s;}\n" +
                " s=s*2.0; t=t*2.0;\n" +
                "{MIRROR_PLACER}" +
                (applyEffect ? "if((textureCoordinate.s-0.5)*(textureCoordinate.t-0.5)<0.0){texel=effect(texel);}\n" : "");
        return super.getShaderCode();
    }
}
