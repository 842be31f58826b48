/*
 * Passes CollageLayout three slash-separated one-letter segments holding A, B and C in order.
 */
package com.velsavex.corephoto.overlay.operation.effect.style;

import com.velsavex.corephoto.overlay.operation.collage.layout.CollageLayout;

public class Style3Variant2 extends CollageLayout {
    public Style3Variant2() {
        super("A/B/C");
    }
}
