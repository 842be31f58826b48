package com.velsavex.corephoto.overlay.operation.effect;

import com.velsavex.corephoto.overlay.operation.Operation;

/**
 * An operation tagged with its 0-based position in the group it was built for.
 */
public abstract class IndexedEffect implements Operation {
    /**
     * Defaults to 0 until setIndex runs, so an effect that was never assigned reads as the first
     * position.
     */
    protected int index;

    /**
     * Stores any int without a range check, so callers must pass a 0-based position inside the
     * group.
     */
    public void setIndex(int index) {
        this.index = index;
    }
}
