/*
 * Passes CollageLayout three 3-character segments; A spans the first two, D and E the last two.
 */
package com.velsavex.corephoto.overlay.operation.effect.style;

import com.velsavex.corephoto.overlay.operation.collage.layout.CollageLayout;

public class Style6Variant14 extends CollageLayout {
    public Style6Variant14() {
        super("ABC/ADE/FDE");
    }
}
