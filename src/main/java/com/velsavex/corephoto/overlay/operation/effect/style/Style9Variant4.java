/*
 * Passes CollageLayout four 6-character segments, letters A to I; pairs appear only in the second
 * segment.
 */
package com.velsavex.corephoto.overlay.operation.effect.style;

import com.velsavex.corephoto.overlay.operation.collage.layout.CollageLayout;

public class Style9Variant4 extends CollageLayout {
    public Style9Variant4() {
        super("AAABBB/CCDDEE/FFFGGG/HHHIII");
    }
}
