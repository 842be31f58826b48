/*
 * Passes CollageLayout four 2-character segments in which A leads each, then B through E.
 */
package com.velsavex.corephoto.overlay.operation.effect.style;

import com.velsavex.corephoto.overlay.operation.collage.layout.CollageLayout;

public class Style5Variant8 extends CollageLayout {
    public Style5Variant8() {
        super("AB/AC/AD/AE");
    }
}
