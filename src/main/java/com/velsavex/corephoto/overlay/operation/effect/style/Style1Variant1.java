/*
 * Passes CollageLayout a layout string holding the single letter A and no slash.
 */
package com.velsavex.corephoto.overlay.operation.effect.style;

import com.velsavex.corephoto.overlay.operation.collage.layout.CollageLayout;

public class Style1Variant1 extends CollageLayout {
    public Style1Variant1() {
        super("A");
    }
}
