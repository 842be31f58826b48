/*
 * Passes CollageLayout two 2-character segments in which B ends both, after A and C.
 */
package com.velsavex.corephoto.overlay.operation.effect.style;

import com.velsavex.corephoto.overlay.operation.collage.layout.CollageLayout;

public class Style3Variant6 extends CollageLayout {
    public Style3Variant6() {
        super("AB/CB");
    }
}
