/*
 * Fixes CollageLayout to five six-letter groups over thirteen letters, second and fourth groups
 * split into triples.
 */
package com.velsavex.corephoto.overlay.operation.effect.style;

import com.velsavex.corephoto.overlay.operation.collage.layout.CollageLayout;

public class Style13Variant6 extends CollageLayout {
    public Style13Variant6() {
        super("AABBCC/DDDEEE/FFGGHH/IIIJJJ/KKLLMM");
    }
}
