/*
 * Fixes CollageLayout to five six-letter groups over thirteen letters, first and third groups
 * split into triples.
 */
package com.velsavex.corephoto.overlay.operation.effect.style;

import com.velsavex.corephoto.overlay.operation.collage.layout.CollageLayout;

public class Style13Variant2 extends CollageLayout {
    public Style13Variant2() {
        super("AAABBB/CCDDEE/FFFGGG/HHIIJJ/KKLLMM");
    }
}
