/*
 * Supplies the mirror app's editor menu: loadMenus fills the inherited menus list with seven
 * MenuItem2 entries. Each entry pairs a label string from the activity's resources with an icon
 * path under thumbs/menus and an operation-type constant. The list is built only while menus is
 * null, so later calls keep the first list. Entries sit in the order they are added, with mirror
 * first.
 */
package com.velsavex.mirrorselfie.helper;

import com.velsavex.corephoto.activity.EditorActivity;
import com.velsavex.corephoto.overlay.operation.menu.MenuItem2;
import com.velsavex.mirrorselfie.R;

import java.util.ArrayList;

public class MirrorEditorHelper extends com.velsavex.photolib.helper.MirrorEditorHelper {

    public MirrorEditorHelper(EditorActivity activity) {
        super(activity);
    }

    @Override
    protected void loadMenus() {
        if (menus == null) {
            menus = new ArrayList<>();
            menus.add(new MenuItem2(activity.getString(R.string.editor_mirror_name), "thumbs/menus/mirror.png", OP_TYPE_MIRROR));
            menus.add(new MenuItem2(activity.getString(R.string.editor_common_effect), "thumbs/menus/menu_effect.png", OP_TYPE_EFFECT));
            menus.add(new MenuItem2(activity.getString(R.string.editor_more_edit), "thumbs/menus/menu_more_edit.png", OP_TYPE_EDITOR));
            menus.add(new MenuItem2(activity.getString(R.string.editor_common_sticker), "thumbs/menus/menu_sticker.png", OP_TYPE_STICKER));
            menus.add(new MenuItem2(activity.getString(R.string.editor_common_text), "thumbs/menus/menu_text.png", OP_TYPE_TEXT));
            menus.add(new MenuItem2(activity.getString(R.string.editor_common_random), "thumbs/menus/menu_random.png", OP_TYPE_RANDOM));
            menus.add(new MenuItem2(activity.getString(R.string.editor_common_reso), "thumbs/menus/menu_reso.png", OP_TYPE_RESOLUTION));
        }
    }

}
