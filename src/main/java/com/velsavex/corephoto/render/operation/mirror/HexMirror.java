/*
 * Supplies PolarMirrorBase with six wedges around (0.5, 0.5), each about 1.047 radians wide, with
 * no rotation and no twist.
 */
package com.velsavex.corephoto.render.operation.mirror;

/**
 * Six mirrored wedges around the centre.
 */
public class HexMirror extends PolarMirrorBase {

    public HexMirror() {
        this.mirrorName = "Hex";
    }

    @Override
    public String getShaderCode() {
        shaderSource = wedgeSource("0.5", "0.5", 6, "0.0", "");
        return super.getShaderCode();
    }
}
