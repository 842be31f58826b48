package com.velsavex.corephoto.filter.shape;

import com.velsavex.corephoto.gl.effect.Operation;

/**
 * Groups shape operations under one type without adding members.
 */
public interface ShapeSource extends Operation {
}
