/*
 * Passes CollageLayout three 2-character segments holding six distinct letters, A through F.
 */
package com.velsavex.corephoto.overlay.operation.effect.style;

import com.velsavex.corephoto.overlay.operation.collage.layout.CollageLayout;

public class Style6Variant2 extends CollageLayout {
    public Style6Variant2() {
        super("AB/CD/EF");
    }
}
