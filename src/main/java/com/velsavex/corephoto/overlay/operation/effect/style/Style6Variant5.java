/*
 * Passes CollageLayout three 3-character segments; A and E doubled at the start, D at the end.
 */
package com.velsavex.corephoto.overlay.operation.effect.style;

import com.velsavex.corephoto.overlay.operation.collage.layout.CollageLayout;

public class Style6Variant5 extends CollageLayout {
    public Style6Variant5() {
        super("AAB/CDD/EEF");
    }
}
