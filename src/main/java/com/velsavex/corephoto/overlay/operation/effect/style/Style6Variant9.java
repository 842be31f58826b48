/*
 * Passes CollageLayout three 3-character segments; B and D doubled at the end, E at the start.
 */
package com.velsavex.corephoto.overlay.operation.effect.style;

import com.velsavex.corephoto.overlay.operation.collage.layout.CollageLayout;

public class Style6Variant9 extends CollageLayout {
    public Style6Variant9() {
        super("ABB/CDD/EEF");
    }
}
