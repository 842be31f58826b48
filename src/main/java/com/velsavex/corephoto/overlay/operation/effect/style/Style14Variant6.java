/*
 * Fixes CollageLayout to four four-letter groups over fourteen letters, D and K repeated downward.
 */
package com.velsavex.corephoto.overlay.operation.effect.style;

import com.velsavex.corephoto.overlay.operation.collage.layout.CollageLayout;

public class Style14Variant6 extends CollageLayout {
    public Style14Variant6() {
        super("ABCD/EFGD/HIJK/LMNK");
    }
}
