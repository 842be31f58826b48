/*
 * Supplies PolarMirrorBase with eight wedges around (0.5, 0.5), each about 0.785 radians wide and
 * mirrored about its middle, with no rotation and no twist.
 */
package com.velsavex.corephoto.render.operation.mirror;

/**
 * Eight mirrored wedges around the centre.
 */
public class RadialMirror extends PolarMirrorBase {

    public RadialMirror() {
        this.mirrorName = "Radial";
    }

    @Override
    public String getShaderCode() {
        shaderSource = wedgeSource("0.5", "0.5", 8, "0.0", "");
        return super.getShaderCode();
    }
}
