package com.velsavex.corephoto.render.operation.mirror;

/**
 * Twirled kaleidoscope: four mirrored wedges whose angle turns with the radius.
 */
public class SpiralMirror extends PolarMirrorBase {

    public SpiralMirror() {
        this.mirrorName = "Spiral";
    }

    @Override
    public String getShaderCode() {
        // The twist turns the angle by 8 radians per unit of radius. For example, r 0.25 adds 2
        // radians.
        shaderSource = wedgeSource("0.5", "0.5", 4, "0.0", "+mr*8.0");
        return super.getShaderCode();
    }
}
