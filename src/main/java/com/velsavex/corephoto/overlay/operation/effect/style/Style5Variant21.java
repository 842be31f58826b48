/*
 * Passes CollageLayout four 4-character segments; C takes the last two positions of every one.
 */
package com.velsavex.corephoto.overlay.operation.effect.style;

import com.velsavex.corephoto.overlay.operation.collage.layout.CollageLayout;

public class Style5Variant21 extends CollageLayout {
    public Style5Variant21() {
        super("ABCC/ABCC/DDCC/EECC");
    }
}
