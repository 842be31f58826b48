package com.velsavex.corephoto.overlay.filter.pass;

import android.media.effect.Effect;

import com.velsavex.corephoto.gl.filter.base.BaseFilter;

/**
 * One photo of the Blender editors, drawn into its own framebuffer, which is cleared with the
 * part's colour.
 */
public class BlenderPart extends BaseFilter {
    private boolean last;

    public BlenderPart(String path, int unit, int index, int count, boolean last) {
        super(path, unit, index, count);
        this.last = last;
        // Opaque white until another colour is set, so the part's framebuffer clears to white by
        // default.
        setColor(0xffffffff);
    }

    /** Whether this is the last part of the chain. */
    public void setLast(boolean last) {
        this.last = last;
    }

    public boolean isLast() {
        return last;
    }

    public void applyEffect(Effect effect) {
        setEffect(effect);
    }

    public void cancelEffect() {
        cancelEffect2();
    }
}
