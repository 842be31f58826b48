/*
 * Passes CollageLayout four 6-character segments, letters A to I; pairs appear only in the last
 * segment.
 */
package com.velsavex.corephoto.overlay.operation.effect.style;

import com.velsavex.corephoto.overlay.operation.collage.layout.CollageLayout;

public class Style9Variant2 extends CollageLayout {
    public Style9Variant2() {
        super("AAABBB/CCCDDD/EEEFFF/GGHHII");
    }
}
