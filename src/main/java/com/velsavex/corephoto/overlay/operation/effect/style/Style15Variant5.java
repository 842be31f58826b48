/*
 * Passes CollageLayout four slash-separated 12-character segments using letters A to O; only the
 * third repeats letters four times.
 */
package com.velsavex.corephoto.overlay.operation.effect.style;

import com.velsavex.corephoto.overlay.operation.collage.layout.CollageLayout;

public class Style15Variant5 extends CollageLayout {
    public Style15Variant5() {
        super("AAABBBCCCDDD/EEEFFFGGGHHH/IIIIJJJJKKKK/LLLMMMNNNOOO");
    }
}
