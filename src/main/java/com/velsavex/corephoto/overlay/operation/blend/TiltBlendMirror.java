package com.velsavex.corephoto.overlay.operation.blend;

/**
 * Two-sided: a band around the line through ptY keeps the base layer, mirrored on both sides.
 */
public class TiltBlendMirror extends TiltBlendBase {

    /**
     * Uses the default band mask and normal blend unchanged.
     */
    public TiltBlendMirror() {
        super("mirror");
    }
}
