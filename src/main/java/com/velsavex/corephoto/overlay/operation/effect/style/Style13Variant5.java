/*
 * Fixes CollageLayout to five six-letter groups over thirteen letters, second and third groups
 * split into triples.
 */
package com.velsavex.corephoto.overlay.operation.effect.style;

import com.velsavex.corephoto.overlay.operation.collage.layout.CollageLayout;

public class Style13Variant5 extends CollageLayout {
    public Style13Variant5() {
        super("AABBCC/DDDEEE/FFFGGG/HHIIJJ/KKLLMM");
    }
}
