/*
 * Passes CollageLayout two 2-character segments holding four distinct letters, A through D.
 */
package com.velsavex.corephoto.overlay.operation.effect.style;

import com.velsavex.corephoto.overlay.operation.collage.layout.CollageLayout;

public class Style4Variant13 extends CollageLayout {
    public Style4Variant13() {
        super("AB/CD");
    }
}
