/*
 * Passes CollageLayout six 3-character segments; B and C span the first three, E and F the last.
 */
package com.velsavex.corephoto.overlay.operation.effect.style;

import com.velsavex.corephoto.overlay.operation.collage.layout.CollageLayout;

public class Style7Variant6 extends CollageLayout {
    public Style7Variant6() {
        super("ABC/ABC/DBC/DEF/GEF/GEF");
    }
}
