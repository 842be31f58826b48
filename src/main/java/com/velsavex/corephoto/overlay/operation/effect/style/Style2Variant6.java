/*
 * Passes CollageLayout three one-letter segments, A first and B repeated in the last two.
 */
package com.velsavex.corephoto.overlay.operation.effect.style;

import com.velsavex.corephoto.overlay.operation.collage.layout.CollageLayout;

public class Style2Variant6 extends CollageLayout {
    public Style2Variant6() {
        super("A/B/B");
    }
}
