package com.velsavex.corephoto.overlay.operation.menu;

import com.velsavex.corephoto.overlay.operation.Operation;

/**
 * A menu entry shown by the editor menus; its type is the command id the menu reports on click.
 */
public interface MenuEntry extends Operation {
    /**
     * The id reported on click. MenuItem2 returns the id given to its constructor.
     */
    int getType();
}
