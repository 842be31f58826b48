/*
 * Mirrors the t>0.5 half from the other half, so t=0.8 reads t=0.2. When enabled, effect applies
 * only to the mirrored half.
 */
package com.velsavex.corephoto.mirror;

/**
 * 上下镜像
 */
public class UpDownMirror extends MirrorBase {

    public UpDownMirror() {
        this(1);
    }

    public UpDownMirror(int variant) {
        super(2, 1, variant);
        this.mirrorName = "UDMirror";

        // Variants 2 and 3 change only the name and therefore the thumbnail; the shader stays the
        // same.
        if (variant == 2) {
            this.mirrorName = "ContainerUD";
        } else if (variant == 3) {
            this.mirrorName = "ContainerUD3";
        }
    }

    @Override
    public String getShaderCode() {
        shaderSource = "float s=textureCoordinate.s;\n" +
                "float t=textureCoordinate.t;\n" +
                "if(t>0.5){t=1.0-t;}\n" +
                "{MIRROR_PLACER}" +
                (applyEffect ? "if(textureCoordinate.t>0.5){texel=effect(texel);}\n" : "");
        return super.getShaderCode();
    }
}
