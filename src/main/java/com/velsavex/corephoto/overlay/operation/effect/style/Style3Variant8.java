/*
 * Passes CollageLayout two 3-character segments; B takes the last two positions of both.
 */
package com.velsavex.corephoto.overlay.operation.effect.style;

import com.velsavex.corephoto.overlay.operation.collage.layout.CollageLayout;

public class Style3Variant8 extends CollageLayout {
    public Style3Variant8() {
        super("ABB/CBB");
    }
}
