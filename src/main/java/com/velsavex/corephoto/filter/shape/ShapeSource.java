/*
 * Marks Operations that supply shape masks; it adds nothing to the contract.
 */
package com.velsavex.corephoto.filter.shape;

import com.velsavex.corephoto.overlay.operation.Operation;

public interface ShapeSource extends Operation {
}
