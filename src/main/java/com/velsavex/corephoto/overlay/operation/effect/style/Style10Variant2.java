/*
 * Fixes CollageLayout to three four-letter groups over ten letters, E and F each doubled.
 */
package com.velsavex.corephoto.overlay.operation.effect.style;

import com.velsavex.corephoto.overlay.operation.collage.layout.CollageLayout;

public class Style10Variant2 extends CollageLayout {
    public Style10Variant2() {
        super("ABCD/EEFF/GHIJ");
    }
}
