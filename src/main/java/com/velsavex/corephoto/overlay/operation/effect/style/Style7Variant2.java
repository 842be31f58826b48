/*
 * Passes CollageLayout three 6-character segments; runs of three outside, pairs only in the middle
 * one.
 */
package com.velsavex.corephoto.overlay.operation.effect.style;

import com.velsavex.corephoto.overlay.operation.collage.layout.CollageLayout;

public class Style7Variant2 extends CollageLayout {
    public Style7Variant2() {
        super("AAABBB/CCDDEE/FFFGGG");
    }
}
