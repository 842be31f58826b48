package com.velsavex.corephoto.render.operation.background.color;

import com.velsavex.corephoto.overlay.operation.Operation;

/**
 * A background drawn as a tiled pattern (4x4 across the view), not stretched.
 */
public interface ColorSource extends Operation {
}
