/*
 * Passes CollageLayout four 4-character segments; B and C span the first two, E the rest.
 */
package com.velsavex.corephoto.overlay.operation.effect.style;

import com.velsavex.corephoto.overlay.operation.collage.layout.CollageLayout;

public class Style5Variant20 extends CollageLayout {
    public Style5Variant20() {
        super("AABC/DDBC/EEEE/EEEE");
    }
}
