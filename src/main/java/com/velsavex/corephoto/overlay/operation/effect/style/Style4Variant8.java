/*
 * Passes CollageLayout two 3-character segments; B and D each doubled at their segment's end.
 */
package com.velsavex.corephoto.overlay.operation.effect.style;

import com.velsavex.corephoto.overlay.operation.collage.layout.CollageLayout;

public class Style4Variant8 extends CollageLayout {
    public Style4Variant8() {
        super("ABB/CDD");
    }
}
