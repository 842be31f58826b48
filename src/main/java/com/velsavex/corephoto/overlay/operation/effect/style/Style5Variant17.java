/*
 * Passes CollageLayout four 4-character segments; A takes the first two positions of every one.
 */
package com.velsavex.corephoto.overlay.operation.effect.style;

import com.velsavex.corephoto.overlay.operation.collage.layout.CollageLayout;

public class Style5Variant17 extends CollageLayout {
    public Style5Variant17() {
        super("AABB/AACC/AADE/AADE");
    }
}
