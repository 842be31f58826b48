/*
 * Fixes CollageLayout to four six-letter groups over eleven letters, last group split into two
 * triples.
 */
package com.velsavex.corephoto.overlay.operation.effect.style;

import com.velsavex.corephoto.overlay.operation.collage.layout.CollageLayout;

public class Style11Variant4 extends CollageLayout {
    public Style11Variant4() {
        super("AABBCC/DDEEFF/GGHHII/JJJKKK");
    }
}
