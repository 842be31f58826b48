/*
 * Passes CollageLayout four 6-character segments, letters A to I; pairs appear only in the first
 * segment.
 */
package com.velsavex.corephoto.overlay.operation.effect.style;

import com.velsavex.corephoto.overlay.operation.collage.layout.CollageLayout;

public class Style9Variant5 extends CollageLayout {
    public Style9Variant5() {
        super("AABBCC/DDDEEE/FFFGGG/HHHIII");
    }
}
