/*
 * Passes CollageLayout two 4-character segments holding eight distinct letters, A through H.
 */
package com.velsavex.corephoto.overlay.operation.effect.style;

import com.velsavex.corephoto.overlay.operation.collage.layout.CollageLayout;

public class Style8Variant1 extends CollageLayout {
    public Style8Variant1() {
        super("ABCD/EFGH");
    }
}
