/*
 * Fixes CollageLayout to four four-letter groups over fourteen letters, C and J repeated downward.
 */
package com.velsavex.corephoto.overlay.operation.effect.style;

import com.velsavex.corephoto.overlay.operation.collage.layout.CollageLayout;

public class Style14Variant5 extends CollageLayout {
    public Style14Variant5() {
        super("ABCD/EFCG/HIJK/LMJN");
    }
}
