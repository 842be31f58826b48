/*
 * Fixes CollageLayout to four four-letter groups over twelve letters, A to D each doubled.
 */
package com.velsavex.corephoto.overlay.operation.effect.style;

import com.velsavex.corephoto.overlay.operation.collage.layout.CollageLayout;

public class Style12Variant3 extends CollageLayout {
    public Style12Variant3() {
        super("AABB/CCDD/EFGH/IJKL");
    }
}
