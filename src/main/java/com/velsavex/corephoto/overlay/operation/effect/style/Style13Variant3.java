/*
 * Fixes CollageLayout to five six-letter groups over thirteen letters, first and fourth groups
 * split into triples.
 */
package com.velsavex.corephoto.overlay.operation.effect.style;

import com.velsavex.corephoto.overlay.operation.collage.layout.CollageLayout;

public class Style13Variant3 extends CollageLayout {
    public Style13Variant3() {
        super("AAABBB/CCDDEE/FFGGHH/IIIJJJ/KKLLMM");
    }
}
