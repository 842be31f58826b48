/*
 * An Operation that also reports a scale factor to apply.
 */
package com.velsavex.corephoto.filter.resolution;

import com.velsavex.corephoto.overlay.operation.Operation;

public interface ResolutionSource extends Operation {
	public float getScale();
}
