package com.velsavex.corephoto.render.operation.mirror;

/**
 * Mirrored wedges fanning out from the middle of the bottom edge.
 */
public class FanMirror extends PolarMirrorBase {

    public FanMirror() {
        this.mirrorName = "Fan";
    }

    @Override
    public String getShaderCode() {
        // The centre is at the bottom middle, with ten wedges of 36 degrees. Rot 1.4137 puts the
        // sampled 1.4137..1.7279 around straight up (1.5708).
        shaderSource = wedgeSource("0.5", "0.0", 10, "1.4137", "");
        return super.getShaderCode();
    }
}
