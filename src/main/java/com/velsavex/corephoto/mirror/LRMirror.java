/*
 * Builds a shader in which the right half mirrors the left: s above 0.5 becomes 1.0-s, so s=0.7
 * reads s=0.3. When enabled, effect tints only the right half.
 */
package com.velsavex.corephoto.mirror;

/**
 * 左右镜像
 * =======
 * 1丨2
 */
public class LRMirror extends MirrorBase {

    public LRMirror() {
        this(1);
    }

    public LRMirror(int variant) {
        super(1, 2, variant);
        this.mirrorName = "LRMirror";

        // Variants 2 and 3 change only the name and therefore the thumbnail; the shader stays the
        // same.
        if (variant == 2) {
            this.mirrorName = "ContainerLR";
        } else if (variant == 3) {
            this.mirrorName = "ContainerLR3";
        }
    }

    @Override
    public String getShaderCode() {

        shaderSource = "float s=textureCoordinate.s;\n" +
                "float t=textureCoordinate.t;\n" +
                "if(s>0.5){s=1.0-s;}\n" +
                "{MIRROR_PLACER}" +
                (applyEffect ? "if(textureCoordinate.s>0.5){texel=effect(texel);}\n" : "");

        return super.getShaderCode();
    }
}
