/*
 * Passes CollageLayout three 3-character segments; A doubled at the start, D and F at the end.
 */
package com.velsavex.corephoto.overlay.operation.effect.style;

import com.velsavex.corephoto.overlay.operation.collage.layout.CollageLayout;

public class Style6Variant6 extends CollageLayout {
    public Style6Variant6() {
        super("AAB/CDD/EFF");
    }
}
