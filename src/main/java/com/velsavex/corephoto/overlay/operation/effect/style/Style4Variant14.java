/*
 * Passes CollageLayout two 4-character segments; A takes the first two positions of both.
 */
package com.velsavex.corephoto.overlay.operation.effect.style;

import com.velsavex.corephoto.overlay.operation.collage.layout.CollageLayout;

public class Style4Variant14 extends CollageLayout {
    public Style4Variant14() {
        super("AABB/AACD");
    }
}
