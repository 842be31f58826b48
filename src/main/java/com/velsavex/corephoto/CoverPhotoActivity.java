/*
 * Extends the home screen with a replaceable cover photo, handled in two steps chained through
 * onActivityResult. The edit button opens the picker for a result. The picked paths then go to the
 * cover editor together with a fixed output file, the pager's aspect ratio and a finish-when-done
 * flag. When the editor returns RESULT_OK, the pager reloads. Each step is skipped without notice
 * if getActivityClass has no class for the picker (301) or the cover editor (1001).
 */
package com.velsavex.corephoto;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.velsavex.corephoto.fragments.HomePagerFragment;

import java.io.File;

/**
 * Home screen whose first page is an editable cover photo: "Edit" picks a photo, the cover
 * editor (mode 1001) crops it to the page ratio into filesDir/.cover.jpg, and the pages reload.
 */
public class CoverPhotoActivity extends HomeBaseActivity {
    protected static final int MODE_COVER_EDITOR = 1001;
    /**
     * Two request codes let onActivityResult tell the pick result from the edit result.
     */
    private static final int REQ_PICK_COVER = 1101;
    private static final int REQ_EDIT_COVER = 1102;

    @Override
    protected Fragment createHomeFragment() {
        return new HomePagerFragment();
    }

    @Override
    public void onBtnClick(View view) {
        if (view.getId() == R.id.cover_edit_ib) {
            // Started for a result instead of through startMode, so the picked paths return here
            // rather than being forwarded by the picker.
            Class<?> pickerClass = getActivityClass(MODE_PHOTO_SELECTOR);
            if (pickerClass != null) {
                Intent intent = new Intent(this, pickerClass);
                intent.setAction("ACTION_PICK");
                startActivityForResult(intent, REQ_PICK_COVER);
            }
        } else {
            super.onBtnClick(view);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or edit leaves the old cover and skips the page reload.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQ_PICK_COVER && data != null) {
            String[] paths = data.getStringArrayExtra("INTENT_PATHS");
            Class<?> editorClass = getActivityClass(MODE_COVER_EDITOR);
            if (paths != null && paths.length > 0 && editorClass != null) {
                Intent intent = new Intent(this, editorClass);
                intent.putExtra("INTENT_PATHS", paths);
                // A fixed name in filesDir, so each new cover overwrites the previous one.
                intent.putExtra("INTENT_OUT_PATH", new File(getFilesDir(), ".cover.jpg").getAbsolutePath());
                HomePagerFragment pagerFragment = getPagerFragment();
                if (pagerFragment != null) {
                    // The ratio is sent only when the home fragment is a HomePagerFragment.
                    intent.putExtra("INTENT_EDITOR_RATIO", pagerFragment.getAspectRatio());
                }
                intent.putExtra("INTENT_DONE_TO_FINISH", true);
                startActivityForResult(intent, REQ_EDIT_COVER);
            }
        } else if (requestCode == REQ_EDIT_COVER) {
            HomePagerFragment pagerFragment = getPagerFragment();
            if (pagerFragment != null) {
                pagerFragment.refreshPages();
            }
        }
    }

    private HomePagerFragment getPagerFragment() {
        Object fragment = getHomeFragment();
        // Returns null when createHomeFragment was overridden to return another fragment type.
        return fragment instanceof HomePagerFragment ? (HomePagerFragment) fragment : null;
    }
}
