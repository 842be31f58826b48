/*
 * Passes CollageLayout three 3-character segments; B doubled at the end, C and E at the start.
 */
package com.velsavex.corephoto.overlay.operation.effect.style;

import com.velsavex.corephoto.overlay.operation.collage.layout.CollageLayout;

public class Style6Variant7 extends CollageLayout {
    public Style6Variant7() {
        super("ABB/CCD/EEF");
    }
}
