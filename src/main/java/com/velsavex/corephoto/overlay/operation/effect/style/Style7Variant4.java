/*
 * Passes CollageLayout six 3-character segments, letters A to G, each repeated down consecutive
 * segments.
 */
package com.velsavex.corephoto.overlay.operation.effect.style;

import com.velsavex.corephoto.overlay.operation.collage.layout.CollageLayout;

public class Style7Variant4 extends CollageLayout {
    public Style7Variant4() {
        super("ABC/ABC/ABD/EFD/EFG/EFG");
    }
}
