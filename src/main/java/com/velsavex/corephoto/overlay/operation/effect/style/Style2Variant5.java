/*
 * Passes CollageLayout three one-letter segments, A repeated in the first two and B last.
 */
package com.velsavex.corephoto.overlay.operation.effect.style;

import com.velsavex.corephoto.overlay.operation.collage.layout.CollageLayout;

public class Style2Variant5 extends CollageLayout {
    public Style2Variant5() {
        super("A/A/B");
    }
}
