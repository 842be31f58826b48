/*
 * Passes CollageLayout three 3-character segments; B and F doubled at the end, C at the start.
 */
package com.velsavex.corephoto.overlay.operation.effect.style;

import com.velsavex.corephoto.overlay.operation.collage.layout.CollageLayout;

public class Style6Variant8 extends CollageLayout {
    public Style6Variant8() {
        super("ABB/CCD/EFF");
    }
}
