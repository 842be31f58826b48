/*
 * Fixes CollageLayout to four three-letter groups over ten letters, A and F repeated downward.
 */
package com.velsavex.corephoto.overlay.operation.effect.style;

import com.velsavex.corephoto.overlay.operation.collage.layout.CollageLayout;

public class Style10Variant4 extends CollageLayout {
    public Style10Variant4() {
        super("ABC/ADE/FGH/FIJ");
    }
}
