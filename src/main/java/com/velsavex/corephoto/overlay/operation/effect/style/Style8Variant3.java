/*
 * Passes CollageLayout three 4-character segments; letter pairs in the first two, four singles in
 * the last.
 */
package com.velsavex.corephoto.overlay.operation.effect.style;

import com.velsavex.corephoto.overlay.operation.collage.layout.CollageLayout;

public class Style8Variant3 extends CollageLayout {
    public Style8Variant3() {
        super("AABB/CCDD/EFGH");
    }
}
