/*
 * Fixes CollageLayout to four three-letter groups over ten letters, B and G repeated downward.
 */
package com.velsavex.corephoto.overlay.operation.effect.style;

import com.velsavex.corephoto.overlay.operation.collage.layout.CollageLayout;

public class Style10Variant5 extends CollageLayout {
    public Style10Variant5() {
        super("ABC/DBE/FGH/IGJ");
    }
}
