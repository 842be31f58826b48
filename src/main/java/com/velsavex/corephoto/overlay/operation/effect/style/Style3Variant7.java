/*
 * Passes CollageLayout two 3-character segments; A takes the first two positions of both.
 */
package com.velsavex.corephoto.overlay.operation.effect.style;

import com.velsavex.corephoto.overlay.operation.collage.layout.CollageLayout;

public class Style3Variant7 extends CollageLayout {
    public Style3Variant7() {
        super("AAB/AAC");
    }
}
