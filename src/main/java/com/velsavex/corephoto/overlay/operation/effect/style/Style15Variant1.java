/*
 * Fixes CollageLayout to three five-letter groups using fifteen distinct letters, A to O.
 */
package com.velsavex.corephoto.overlay.operation.effect.style;

import com.velsavex.corephoto.overlay.operation.collage.layout.CollageLayout;

public class Style15Variant1 extends CollageLayout {
    public Style15Variant1() {
        super("ABCDE/FGHIJ/KLMNO");
    }
}
