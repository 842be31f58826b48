/*
 * Passes CollageLayout four slash-separated 12-character segments using letters A to O; only the
 * last repeats letters four times.
 */
package com.velsavex.corephoto.overlay.operation.effect.style;

import com.velsavex.corephoto.overlay.operation.collage.layout.CollageLayout;

public class Style15Variant6 extends CollageLayout {
    public Style15Variant6() {
        super("AAABBBCCCDDD/EEEFFFGGGHHH/IIIJJJKKKLLL/MMMMNNNNOOOO");
    }
}
