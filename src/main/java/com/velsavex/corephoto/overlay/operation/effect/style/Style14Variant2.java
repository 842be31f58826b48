/*
 * Fixes CollageLayout to four four-letter groups over fourteen letters, A and H repeated downward.
 */
package com.velsavex.corephoto.overlay.operation.effect.style;

import com.velsavex.corephoto.overlay.operation.collage.layout.CollageLayout;

public class Style14Variant2 extends CollageLayout {
    public Style14Variant2() {
        super("ABCD/AEFG/HIJK/HLMN");
    }
}
