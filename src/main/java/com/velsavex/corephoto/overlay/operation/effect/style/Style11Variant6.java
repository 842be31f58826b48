/*
 * Fixes CollageLayout to six four-letter groups over eleven letters, with B and H spanning three
 * groups.
 */
package com.velsavex.corephoto.overlay.operation.effect.style;

import com.velsavex.corephoto.overlay.operation.collage.layout.CollageLayout;

public class Style11Variant6 extends CollageLayout {
    public Style11Variant6() {
        super("ABCD/ABCD/EBFG/EHFG/IHJK/IHJK");
    }
}
