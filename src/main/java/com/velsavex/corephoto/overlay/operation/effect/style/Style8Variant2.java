/*
 * Passes CollageLayout four 2-character segments holding eight distinct letters, A through H.
 */
package com.velsavex.corephoto.overlay.operation.effect.style;

import com.velsavex.corephoto.overlay.operation.collage.layout.CollageLayout;

public class Style8Variant2 extends CollageLayout {
    public Style8Variant2() {
        super("AB/CD/EF/GH");
    }
}
