/*
 * Fixes CollageLayout to four twelve-letter groups over fifteen letters: first group three
 * quadruples, the rest four triples each.
 */
package com.velsavex.corephoto.overlay.operation.effect.style;

import com.velsavex.corephoto.overlay.operation.collage.layout.CollageLayout;

public class Style15Variant3 extends CollageLayout {
    public Style15Variant3() {
        super("AAAABBBBCCCC/DDDEEEFFFGGG/HHHIIIJJJKKK/LLLMMMNNNOOO");
    }
}
