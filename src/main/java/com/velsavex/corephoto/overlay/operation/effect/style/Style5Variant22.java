/*
 * Passes CollageLayout four 4-character segments; A and B span the first two, E the rest.
 */
package com.velsavex.corephoto.overlay.operation.effect.style;

import com.velsavex.corephoto.overlay.operation.collage.layout.CollageLayout;

public class Style5Variant22 extends CollageLayout {
    public Style5Variant22() {
        super("ABCC/ABDD/EEEE/EEEE");
    }
}
