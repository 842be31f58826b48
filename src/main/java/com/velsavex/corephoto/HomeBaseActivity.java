package com.velsavex.corephoto;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.PopupMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.velsavex.corephoto.fragments.HomeFragment;
import com.velsavex.corephoto.util.AppUtils;
import com.velsavex.corephoto.util.EditorLauncher;
import com.velsavex.corephoto.util.Preferences;
import com.velsavex.corephoto.util.SocialShare;

import java.util.ArrayList;
import java.util.List;

/**
 * Home screen: the home fragment's buttons open the screens by mode id (tag of each button;
 * 1xx editors through the photo picker, 2xx cameras, 3xx other screens), and the "more" button
 * opens a menu of the companion apps. A file sent by a companion app with appAction opens the main editor.
 */
public class HomeBaseActivity extends AppCompatActivity implements MenuItem.OnMenuItemClickListener {
    /**
     * Mode ids: 1xx editors opened through the picker, 2xx cameras, 3xx other screens.
     */
    protected static final int MODE_MAIN_EDITOR = 101;
    protected static final int MODE_PHOTO_SELECTOR = 301;
    protected static final int MODE_SPLASH = 302;
    /**
     * Request code of the permission dialog.
     */
    private static final int REQ_PERMISSIONS = 11;

    /**
     * Action a companion app uses to send this app a file; set by the subclass before onCreate.
     */
    protected String appAction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.getInstance(this);
        setContentView(R.layout.activity_home);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }

        // Only on a fresh start: after recreation the fragment manager restores the fragment, and
        // adding it again would stack a second one. The open counter likewise counts fresh starts
        // only.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.home_fl, createHomeFragment()).commit();
            Preferences preferences = Preferences.getInstance();
            preferences.putInt("PREF_NUM_OF_OPENED", preferences.getInt("PREF_NUM_OF_OPENED", 0) + 1);
        }
        initAdv();

        // Also fresh starts only, so rotation reopens neither the received file nor the splash.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            if (appAction != null && appAction.equals(intent.getAction())) {
                openReceivedFile(intent);
            } else {
                startMode(MODE_SPLASH);
            }
            // Asked after the splash starts, so the permission dialog shows above it.
            requestPermissions();
        }
    }

    /**
     * Reads the file a companion app sent (EditorLauncher.sendFileIntent) and edits it.
     */
    private void openReceivedFile(Intent intent) {
        Bundle bundle = intent.getBundleExtra("INTENT_BUNDLE");
        // A missing bundle or missing file key opens nothing, and the splash does not start
        // either.
        String path = bundle != null ? bundle.getString("INTENT_FILE") : null;
        Class<?> editorClass = getActivityClass(MODE_MAIN_EDITOR);
        if (path != null && editorClass != null) {
            Intent editIntent = new Intent(this, editorClass);
            // A one-element array, the same INTENT_PATHS form the picker forwards to the editors.
            editIntent.putExtra("INTENT_PATHS", new String[]{path});
            startActivity(editIntent);
        }
    }

    private void requestPermissions() {
        String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            // Only permissions not yet granted are requested; when all are granted, no dialog
            // shows.
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (!missing.isEmpty()) {
            ActivityCompat.requestPermissions(this, missing.toArray(new String[missing.size()]), REQ_PERMISSIONS);
        }
    }

    /**
     * Activity class of a mode id; null when the mode does not exist in this app.
     */
    protected Class<?> getActivityClass(int modeId) {
        // The base class maps no mode, so startMode ignores every mode until a subclass returns
        // classes.
        return null;
    }

    protected Fragment createHomeFragment() {
        return new HomeFragment();
    }

    protected void initAdv() {
    }

    /**
     * Adds the companion-app entries to the "more" menu.
     */
    protected void appendMenu(Menu menu) {
    }

    private void showMoreMenu(View anchor) {
        PopupMenu popupMenu = new PopupMenu(this, anchor);
        appendMenu(popupMenu.getMenu());
        popupMenu.show();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // The menu item id is passed as the editor id, so appended items must use ids
        // EditorLauncher knows. No file is sent.
        EditorLauncher.launchEditor(this, null, item.getItemId());
        return true;
    }

    protected HomeFragment getHomeFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.home_fl);
        return fragment instanceof HomeFragment ? (HomeFragment) fragment : null;
    }

    /**
     * Click handler of the home buttons (android:onClick); a button's tag holds its mode id.
     */
    public void onBtnClick(View view) {
        int id = view.getId();
        if (id == R.id.home_more_btn) {
            showMoreMenu(view);
        } else if (id == R.id.btn_home_instagram) {
            SocialShare.openInstagram(this);
        } else if (id == R.id.btn_recommend) {
            HomeFragment homeFragment = getHomeFragment();
            // No recommendation is shown unless the fragment gives a package name.
            if (homeFragment != null && homeFragment.getPackageName() != null) {
                EditorLauncher.launchOrOpenStore(this, homeFragment.getPackageName());
            }
        } else if (view.getTag() != null) {
            try {
                // A tag that is not a number is logged and ignored.
                startMode(Integer.parseInt(view.getTag().toString()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Editors get their photos from the picker, which forwards them; the collage mode opens the
     * picker itself; cameras and the other screens open directly.
     */
    protected void startMode(int modeId) {
        Class<?> activityClass = getActivityClass(modeId);
        if (activityClass == null) {
            // An unmapped mode opens nothing.
            return;
        }
        Intent intent;
        // Editors, ids 100 to 199, start the picker, which then opens the editor with the picked
        // photos.
        if (modeId >= 100 && modeId < 200) {
            Class<?> pickerClass = getActivityClass(MODE_PHOTO_SELECTOR);
            if (pickerClass == null) {
                return;
            }
            intent = new Intent(this, pickerClass);
            // 105 is the blender mode.
            if (modeId == 105) {
                // The blender mixes one to four photos.
                intent.setAction("ACTION_MULTIPLE_PICK");
                intent.putExtra("INTENT_MULTIPLE_PICK_MIN_NUM", 1);
                intent.putExtra("INTENT_MULTIPLE_PICK_MAX_NUM", 4);
            } else {
                intent.setAction("ACTION_PICK");
            }
            // The picker starts this class with the photos once the pick is done.
            intent.putExtra("ACTION_FORWARD_ACTIVITY", activityClass);
        } else {
            intent = new Intent(this, activityClass);
            // The collage mode opens the picker for 1 to 15 photos. 15 is also CollageHost's
            // MAX_GRID_GROUP.
            if (modeId == MODE_PHOTO_SELECTOR) {
                intent.setAction("ACTION_MULTIPLE_PICK_FOR_COLLAGE");
                intent.putExtra("INTENT_MULTIPLE_PICK_MIN_NUM", 1);
                intent.putExtra("INTENT_MULTIPLE_PICK_MAX_NUM", 15);
            }
        }
        startActivity(intent);
    }
}
