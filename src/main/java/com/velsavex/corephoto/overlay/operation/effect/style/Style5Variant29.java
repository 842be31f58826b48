/*
 * Passes CollageLayout three 4-character segments; A takes the first two positions of every one.
 */
package com.velsavex.corephoto.overlay.operation.effect.style;

import com.velsavex.corephoto.overlay.operation.collage.layout.CollageLayout;

public class Style5Variant29 extends CollageLayout {
    public Style5Variant29() {
        super("AABB/AACC/AADE");
    }
}
