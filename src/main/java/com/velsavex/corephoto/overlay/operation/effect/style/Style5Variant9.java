/*
 * Passes CollageLayout four 2-character segments in which B ends each, after A, C, D, E.
 */
package com.velsavex.corephoto.overlay.operation.effect.style;

import com.velsavex.corephoto.overlay.operation.collage.layout.CollageLayout;

public class Style5Variant9 extends CollageLayout {
    public Style5Variant9() {
        super("AB/CB/DB/EB");
    }
}
