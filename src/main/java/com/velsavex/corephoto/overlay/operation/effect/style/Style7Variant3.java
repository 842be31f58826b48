/*
 * Passes CollageLayout three 6-character segments; pairs only in the first, runs of three after
 * it.
 */
package com.velsavex.corephoto.overlay.operation.effect.style;

import com.velsavex.corephoto.overlay.operation.collage.layout.CollageLayout;

public class Style7Variant3 extends CollageLayout {
    public Style7Variant3() {
        super("AABBCC/DDDEEE/FFFGGG");
    }
}
