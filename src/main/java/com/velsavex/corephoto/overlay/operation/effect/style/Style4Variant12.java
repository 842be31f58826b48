/*
 * Passes CollageLayout two 3-character segments: B doubled in the first, C doubled in the second.
 */
package com.velsavex.corephoto.overlay.operation.effect.style;

import com.velsavex.corephoto.overlay.operation.collage.layout.CollageLayout;

public class Style4Variant12 extends CollageLayout {
    public Style4Variant12() {
        super("ABB/CCD");
    }
}
