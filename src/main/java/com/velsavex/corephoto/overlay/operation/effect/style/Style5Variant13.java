/*
 * Passes CollageLayout four 3-character segments; A takes the first two positions of every one.
 */
package com.velsavex.corephoto.overlay.operation.effect.style;

import com.velsavex.corephoto.overlay.operation.collage.layout.CollageLayout;

public class Style5Variant13 extends CollageLayout {
    public Style5Variant13() {
        super("AAB/AAC/AAD/AAE");
    }
}
