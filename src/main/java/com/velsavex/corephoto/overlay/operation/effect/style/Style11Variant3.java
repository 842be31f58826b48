/*
 * Fixes CollageLayout to four six-letter groups over eleven letters, third group split into two
 * triples.
 */
package com.velsavex.corephoto.overlay.operation.effect.style;

import com.velsavex.corephoto.overlay.operation.collage.layout.CollageLayout;

public class Style11Variant3 extends CollageLayout {
    public Style11Variant3() {
        super("AABBCC/DDEEFF/GGGHHH/IIJJKK");
    }
}
