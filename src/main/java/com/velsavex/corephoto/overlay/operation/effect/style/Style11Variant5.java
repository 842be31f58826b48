/*
 * Fixes CollageLayout to six four-letter groups over eleven letters, each letter spanning two or
 * three groups.
 */
package com.velsavex.corephoto.overlay.operation.effect.style;

import com.velsavex.corephoto.overlay.operation.collage.layout.CollageLayout;

public class Style11Variant5 extends CollageLayout {
    public Style11Variant5() {
        super("ABCD/ABCD/AEFG/HEFG/HIJK/HIJK");
    }
}
