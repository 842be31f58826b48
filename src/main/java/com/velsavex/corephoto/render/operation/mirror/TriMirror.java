/*
 * Asks PolarMirrorBase for three wedges of about 2.094 radians around (0.5, 0.5), with no rotation
 * offset and no twist term.
 */
package com.velsavex.corephoto.render.operation.mirror;

/**
 * Three mirrored wedges around the centre.
 */
public class TriMirror extends PolarMirrorBase {

    public TriMirror() {
        this.mirrorName = "Tri";
    }

    @Override
    public String getShaderCode() {
        shaderSource = wedgeSource("0.5", "0.5", 3, "0.0", "");
        return super.getShaderCode();
    }
}
