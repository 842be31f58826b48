/*
 * Passes CollageLayout two 3-character segments in which A leads both, beside four single letters.
 */
package com.velsavex.corephoto.overlay.operation.effect.style;

import com.velsavex.corephoto.overlay.operation.collage.layout.CollageLayout;

public class Style5Variant23 extends CollageLayout {
    public Style5Variant23() {
        super("ABC/ADE");
    }
}
