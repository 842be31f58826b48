/*
 * Passes CollageLayout three 10-character segments; runs of five in the first two, pairs in the
 * last.
 */
package com.velsavex.corephoto.overlay.operation.effect.style;

import com.velsavex.corephoto.overlay.operation.collage.layout.CollageLayout;

public class Style9Variant6 extends CollageLayout {
    public Style9Variant6() {
        super("AAAAABBBBB/CCCCCDDDDD/EEFFGGHHII");
    }
}
