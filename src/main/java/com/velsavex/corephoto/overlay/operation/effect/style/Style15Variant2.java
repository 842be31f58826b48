/*
 * Fixes CollageLayout to five three-letter groups using fifteen distinct letters, A to O.
 */
package com.velsavex.corephoto.overlay.operation.effect.style;

import com.velsavex.corephoto.overlay.operation.collage.layout.CollageLayout;

public class Style15Variant2 extends CollageLayout {
    public Style15Variant2() {
        super("ABC/DEF/GHI/JKL/MNO");
    }
}
