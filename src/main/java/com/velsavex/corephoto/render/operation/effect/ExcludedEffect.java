package com.velsavex.corephoto.render.operation.effect;

/**
 * Marks an effect that random picks never choose.
 */
public interface ExcludedEffect {
}
