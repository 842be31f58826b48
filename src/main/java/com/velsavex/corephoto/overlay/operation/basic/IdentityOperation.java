package com.velsavex.corephoto.overlay.operation.basic;

import com.velsavex.corephoto.render.operation.effect.Effect2;
import com.velsavex.corephoto.render.operation.effect.ExcludedEffect;

/**
 * The neutral effect, first in every effect list: effect() returns its input.
 */
public class IdentityOperation extends Effect2 implements ExcludedEffect {

    public IdentityOperation() {
        super("none", "return c;");
    }
}
