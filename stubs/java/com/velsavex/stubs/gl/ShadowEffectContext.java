package com.velsavex.stubs.gl;

import android.media.effect.EffectContext;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the GL binding of android.media.effect.EffectContext on the Robolectric host, which
 * has no GL context: the context is made without one, so its factory exists but runs no effect.
 */
@Implements(EffectContext.class)
public class ShadowEffectContext {
    @Implementation
    protected void initInCurrentGlContext() {
    }
}
