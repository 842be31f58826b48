package com.velsavex.corephoto.overlay.operation.basic;

import com.velsavex.corephoto.render.operation.effect.EffectOperation;
import com.velsavex.corephoto.render.operation.effect.ExcludedEffect;

/**
 * The neutral effect, first in every effect list: effect() returns its input.
 */
public class IdentityOperation extends EffectOperation implements ExcludedEffect {

    /**
     * "return c;" hands the colour back untouched, so choosing it changes nothing.
     */
    public IdentityOperation() {
        super("none", "return c;");
    }
}
