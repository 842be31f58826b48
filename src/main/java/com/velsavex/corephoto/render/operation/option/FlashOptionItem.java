package com.velsavex.corephoto.render.operation.option;

import android.content.res.Resources;

/**
 * Flash mode option: carries a Camera.Parameters.FLASH_MODE_* string.
 */
public class FlashOptionItem extends OptionItem {

    /**
     * The int value is always 0 here; the flash mode travels as the string value.
     */
    public FlashOptionItem(int drawableId, String flashMode, Resources res) {
        super(drawableId, 0, flashMode, res);
    }
}
