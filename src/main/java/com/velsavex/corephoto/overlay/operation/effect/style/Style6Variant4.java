/*
 * Passes CollageLayout three 3-character segments; A and C doubled at the start, F at the end.
 */
package com.velsavex.corephoto.overlay.operation.effect.style;

import com.velsavex.corephoto.overlay.operation.collage.layout.CollageLayout;

public class Style6Variant4 extends CollageLayout {
    public Style6Variant4() {
        super("AAB/CCD/EFF");
    }
}
