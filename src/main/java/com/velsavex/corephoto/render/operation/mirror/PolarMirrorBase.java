package com.velsavex.corephoto.render.operation.mirror;

import com.velsavex.corephoto.mirror.MirrorBase;

/**
 * Kaleidoscope mirrors: the angle around a centre is folded into one mirrored wedge.
 */
public abstract class PolarMirrorBase extends MirrorBase {

    public PolarMirrorBase() {
        super(1, 1);
    }

    /**
     * Wedges of 2π/wedges around (cx, cy); each is mirrored about its middle and sampled at angle
     * rot..rot+w/2. twist is a GLSL term added to the angle (r is the radius). The effect marks
     * every other wedge.
     */
    protected String wedgeSource(String cx, String cy, int wedges, String rot, String twist) {
        return "float s=textureCoordinate.s;\n" +
                "float t=textureCoordinate.t;\n" +
                "vec2 mp=textureCoordinate-vec2(" + cx + "," + cy + ");\n" +
                "float mr=length(mp);\n" +
                "float mw=" + (6.2831855f / wedges) + ";\n" +
                "float ma=atan(mp.y,mp.x)" + twist + "-" + rot + ";\n" +
                "float mk=floor(ma/mw);\n" +
                "ma=mod(ma,mw); ma=min(ma,mw-ma)+" + rot + ";\n" +
                "s=clamp(" + cx + "+mr*cos(ma),0.0,1.0);\n" +
                "t=clamp(" + cy + "+mr*sin(ma),0.0,1.0);\n" +
                "{MIRROR_PLACER}" +
                (applyEffect ? "if(mod(mk,2.0)>0.5){texel=effect(texel);}\n" : "");
    }
}
