/*
 * Passes CollageLayout two 2-character segments; A and B share the first, C fills the second.
 */
package com.velsavex.corephoto.overlay.operation.effect.style;

import com.velsavex.corephoto.overlay.operation.collage.layout.CollageLayout;

public class Style3Variant4 extends CollageLayout {
    public Style3Variant4() {
        super("AB/CC");
    }
}
