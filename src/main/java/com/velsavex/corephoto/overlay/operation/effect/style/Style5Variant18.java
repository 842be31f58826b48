/*
 * Passes CollageLayout four 4-character segments; B takes the last two positions of every one.
 */
package com.velsavex.corephoto.overlay.operation.effect.style;

import com.velsavex.corephoto.overlay.operation.collage.layout.CollageLayout;

public class Style5Variant18 extends CollageLayout {
    public Style5Variant18() {
        super("AABB/CCBB/DEBB/DEBB");
    }
}
