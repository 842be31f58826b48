/*
 * Passes CollageLayout six slash-separated one-letter segments holding A through F in order.
 */
package com.velsavex.corephoto.overlay.operation.effect.style;

import com.velsavex.corephoto.overlay.operation.collage.layout.CollageLayout;

public class Style6Variant16 extends CollageLayout {
    public Style6Variant16() {
        super("A/B/C/D/E/F");
    }
}
