/*
 * Fixes CollageLayout to four three-letter groups over ten letters, C and H repeated downward.
 */
package com.velsavex.corephoto.overlay.operation.effect.style;

import com.velsavex.corephoto.overlay.operation.collage.layout.CollageLayout;

public class Style10Variant6 extends CollageLayout {
    public Style10Variant6() {
        super("ABC/DEC/FGH/IJH");
    }
}
