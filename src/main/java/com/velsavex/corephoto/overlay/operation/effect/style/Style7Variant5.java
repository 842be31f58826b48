/*
 * Passes CollageLayout six 3-character segments; A and C span three, D sits mid third and fourth.
 */
package com.velsavex.corephoto.overlay.operation.effect.style;

import com.velsavex.corephoto.overlay.operation.collage.layout.CollageLayout;

public class Style7Variant5 extends CollageLayout {
    public Style7Variant5() {
        super("ABC/ABC/ADC/EDF/EGF/EGF");
    }
}
