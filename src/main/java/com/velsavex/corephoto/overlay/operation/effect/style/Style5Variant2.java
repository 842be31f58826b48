/*
 * Passes CollageLayout five slash-separated one-letter segments holding A through E in order.
 */
package com.velsavex.corephoto.overlay.operation.effect.style;

import com.velsavex.corephoto.overlay.operation.collage.layout.CollageLayout;

public class Style5Variant2 extends CollageLayout {
    public Style5Variant2() {
        super("A/B/C/D/E");
    }
}
