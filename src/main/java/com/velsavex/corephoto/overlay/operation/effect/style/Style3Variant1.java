/*
 * Passes CollageLayout one slash-free segment holding three distinct letters, A, B and C.
 */
package com.velsavex.corephoto.overlay.operation.effect.style;

import com.velsavex.corephoto.overlay.operation.collage.layout.CollageLayout;

public class Style3Variant1 extends CollageLayout {
    public Style3Variant1() {
        super("ABC");
    }
}
