/*
 * Passes CollageLayout three 3-character segments; B, D and F each doubled at the end.
 */
package com.velsavex.corephoto.overlay.operation.effect.style;

import com.velsavex.corephoto.overlay.operation.collage.layout.CollageLayout;

public class Style6Variant10 extends CollageLayout {
    public Style6Variant10() {
        super("ABB/CDD/EFF");
    }
}
