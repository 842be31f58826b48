/*
 * Asks PolarMirrorBase for five wedges of about 1.257 radians around (0.5, 0.5), with no rotation
 * offset and no twist term.
 */
package com.velsavex.corephoto.render.operation.mirror;

/**
 * Five mirrored wedges around the centre.
 */
public class StarMirror extends PolarMirrorBase {

    public StarMirror() {
        this.mirrorName = "Star";
    }

    @Override
    public String getShaderCode() {
        shaderSource = wedgeSource("0.5", "0.5", 5, "0.0", "");
        return super.getShaderCode();
    }
}
