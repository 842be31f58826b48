package com.velsavex.corephoto.overlay.operation.effect.style;

import com.velsavex.corephoto.overlay.operation.collage.layout.CollageLayout;

public class Style14Variant3 extends CollageLayout {
    public Style14Variant3() {
        super("ABCD/EBFG/HIJK/LIMN");
    }
}
