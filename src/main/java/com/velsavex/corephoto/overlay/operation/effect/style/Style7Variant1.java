/*
 * Passes CollageLayout three 6-character segments; runs of three in the first two, pairs in the
 * last.
 */
package com.velsavex.corephoto.overlay.operation.effect.style;

import com.velsavex.corephoto.overlay.operation.collage.layout.CollageLayout;

public class Style7Variant1 extends CollageLayout {
    public Style7Variant1() {
        super("AAABBB/CCCDDD/EEFFGG");
    }
}
