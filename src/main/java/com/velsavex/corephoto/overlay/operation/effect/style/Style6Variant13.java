/*
 * Passes CollageLayout three 3-character segments; A and C span the first two, D the last two.
 */
package com.velsavex.corephoto.overlay.operation.effect.style;

import com.velsavex.corephoto.overlay.operation.collage.layout.CollageLayout;

public class Style6Variant13 extends CollageLayout {
    public Style6Variant13() {
        super("ABC/ADC/EDF");
    }
}
