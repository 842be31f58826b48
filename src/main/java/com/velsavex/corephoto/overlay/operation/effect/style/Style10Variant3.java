package com.velsavex.corephoto.overlay.operation.effect.style;

import com.velsavex.corephoto.overlay.operation.collage.layout.CollageLayout;

public class Style10Variant3 extends CollageLayout {
    public Style10Variant3() {
        super("ABCD/EFGH/IIJJ");
    }
}
