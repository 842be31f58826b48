/*
 * Wraps one camera option as an Operation holding an int value, a string value and an icon decoded
 * once at construction. getThumbBitmap returns that icon. The label, thumb path, hint, shader
 * snippet and texture paths are all null, and the texture index is 0.
 */
package com.velsavex.corephoto.render.operation.option;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.velsavex.corephoto.overlay.operation.Operation;

/**
 * Camera option entry (self timer, flash mode): an icon with an int and a string value.
 */
public class OptionItem implements Operation {
    private final int intValue;
    private final String stringValue;
    private final Bitmap icon;

    public OptionItem(int drawableId, int intValue, String stringValue, Resources res) {
        this.intValue = intValue;
        this.stringValue = stringValue;
        // A drawableId of 0 skips decoding and leaves the icon null, which getThumbBitmap then
        // returns. FlashOptionItem passes intValue 0 together with its flash mode string.
        this.icon = drawableId != 0 ? BitmapFactory.decodeResource(res, drawableId) : null;
    }

    public int getIntValue() {
        return intValue;
    }

    public String getStringValue() {
        return stringValue;
    }

    @Override
    public String getLabel() {
        return null;
    }

    @Override
    public String getThumbPath() {
        return null;
    }

    @Override
    public Bitmap getThumbBitmap() {
        return icon;
    }

    @Override
    public String getHint() {
        return null;
    }

    @Override
    public String getShaderSnippet() {
        return null;
    }

    @Override
    public String[] getTexturePaths() {
        return null;
    }

    @Override
    public int getTextureIndex() {
        return 0;
    }
}
