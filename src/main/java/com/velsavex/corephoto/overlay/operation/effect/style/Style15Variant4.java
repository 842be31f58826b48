/*
 * Fixes CollageLayout to four twelve-letter groups over fifteen letters: second group three
 * quadruples, the others four triples each.
 */
package com.velsavex.corephoto.overlay.operation.effect.style;

import com.velsavex.corephoto.overlay.operation.collage.layout.CollageLayout;

public class Style15Variant4 extends CollageLayout {
    public Style15Variant4() {
        super("AAABBBCCCDDD/EEEEFFFFGGGG/HHHIIIJJJKKK/LLLMMMNNNOOO");
    }
}
