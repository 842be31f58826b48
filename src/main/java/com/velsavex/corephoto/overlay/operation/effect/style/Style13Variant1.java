/*
 * Fixes CollageLayout to five six-letter groups over thirteen letters, first two groups split into
 * triples.
 */
package com.velsavex.corephoto.overlay.operation.effect.style;

import com.velsavex.corephoto.overlay.operation.collage.layout.CollageLayout;

public class Style13Variant1 extends CollageLayout {
    public Style13Variant1() {
        super("AAABBB/CCCDDD/EEFFGG/HHIIJJ/KKLLMM");
    }
}
