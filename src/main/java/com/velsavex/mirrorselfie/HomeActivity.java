/*
 * Adapts the base home screen for the mirror app. appendMenu adds four entries in menu group 2,
 * with orders 0 to 3, and each one calls back into this activity. getActivityClass maps the
 * main-editor mode and mode 201 to this app's mirror editor and camera, and leaves every other
 * mode to the base class.
 */
package com.velsavex.mirrorselfie;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Menu;

import com.velsavex.photolib.HomeBaseActivity;

public class HomeActivity extends HomeBaseActivity {
    @Override
    protected void appendMenu(Menu menu){
        menu.add(2, R.id.btn_editor_mirror, 0, R.string.popup_menu_mirrorphoto)
                .setIcon(R.drawable.icon_editor_mirror).setOnMenuItemClickListener(this);

        menu.add(2, R.id.btn_editor_blendercamera, 1, R.string.popup_menu_blendercamera)
                .setIcon(R.drawable.icon_editor_blender).setOnMenuItemClickListener(this);

        menu.add(2, R.id.btn_editor_slideshow, 2, R.string.popup_menu_slideshow)
                .setIcon(R.drawable.icon_editor_slideshow).setOnMenuItemClickListener(this);

        menu.add(2, R.id.btn_editor_squarevideo, 3, R.string.popup_menu_squarevideo)
                .setIcon(R.drawable.icon_editor_square).setOnMenuItemClickListener(this);
    }

    @Override
    protected Class<?> getActivityClass(int modeId) {
        Class<?> activityClass = null;
        switch (modeId) {
            case MODE_MAIN_EDITOR:
                activityClass = MirrorEditorActivity.class;
                break;

            case 201:
                activityClass = MirrorCameraActivity.class;
                break;

            default:
                activityClass = super.getActivityClass(modeId);
                break;
        }
        return activityClass;
    }



    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState){
        // Assigned before super.onCreate, so the value is already set when the base onCreate runs.
        appAction = "com.velsavex.mirrorselfie.action.SEND";
        super.onCreate(savedInstanceState);
    }
}
