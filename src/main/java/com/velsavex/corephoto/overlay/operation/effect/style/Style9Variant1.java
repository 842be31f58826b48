/*
 * Passes CollageLayout three 3-character segments holding nine distinct letters, A through I.
 */
package com.velsavex.corephoto.overlay.operation.effect.style;

import com.velsavex.corephoto.overlay.operation.collage.layout.CollageLayout;

public class Style9Variant1 extends CollageLayout {
    public Style9Variant1() {
        super("ABC/DEF/GHI");
    }
}
