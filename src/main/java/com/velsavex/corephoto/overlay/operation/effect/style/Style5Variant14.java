/*
 * Passes CollageLayout four 3-character segments; B takes the last two positions of every one.
 */
package com.velsavex.corephoto.overlay.operation.effect.style;

import com.velsavex.corephoto.overlay.operation.collage.layout.CollageLayout;

public class Style5Variant14 extends CollageLayout {
    public Style5Variant14() {
        super("ABB/CBB/DBB/EBB");
    }
}
