/*
 * Passes CollageLayout four 4-character segments; A leads every one, B and C span two.
 */
package com.velsavex.corephoto.overlay.operation.effect.style;

import com.velsavex.corephoto.overlay.operation.collage.layout.CollageLayout;

public class Style5Variant19 extends CollageLayout {
    public Style5Variant19() {
        super("AABC/AABC/AADD/AAEE");
    }
}
