/*
 * Lists image files from the app's root folder in a two-column grid and routes taps and menu
 * choices to a photo viewer, a collage picker, a slideshow app or a camera screen. onCreate fills
 * filesWithAd through populateFiles, then asks getBaseAdapter for the grid's adapter and waits for
 * the first layout to learn the cell width. The hooks initAdv, onGridSizeFixed, getBaseAdapter and
 * getActivityClass are empty or return null in this class and are protected so a subclass can
 * override them. The static shouldRefresh flag makes onResume reload the list and notify the
 * adapter.
 */
package com.velsavex.corephoto;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.velsavex.corephoto.log.Logger;
import com.velsavex.corephoto.util.AppUtils;
import com.velsavex.corephoto.util.EditorLauncher;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GalleryActivity extends AppCompatActivity {

    protected static final String TAG = "FragmentActivity";

    protected static final int MODE_MULTI_PHOTO_SELECTOR = 401;
    protected static final int MODE_PHOTO = 402;

    /**
     * Grid of files; its measured width decides the cell size passed to onGridSizeFixed.
     */
    protected GridView photoGv;
    protected BaseAdapter gridAdapter;
    public static int selectedIndex;
    /**
     * Held as Object entries, but populateFiles adds only File objects, and goPhotoActivity casts
     * each entry back to File.
     */
    protected List<Object> filesWithAd;
    protected int adIndex = 0;
    /**
     * Shared across instances; the collage menu item sets it, and onResume reloads the file list
     * while it is true.
     */
    public static boolean shouldRefresh = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        AppUtils.getInstance(this);

        //Toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        //displaying back button
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }

        // The list must exist before populateFiles fills it and before onCreateOptionsMenu checks
        // its size.
        filesWithAd = new ArrayList<>();
        populateFiles();

        photoGv = (GridView) findViewById(R.id.photo_gv);
        gridAdapter = getBaseAdapter();

        ViewTreeObserver vto = photoGv.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onGlobalLayout() {

                // Width of one cell in the two-column grid, known once the grid is laid out
                int space = getResources().getDimensionPixelOffset(R.dimen.gallery_item_space_size);
                // For example, a 1080 px wide grid with a 12 px spacing gives (1080 - 12) / 2 =
                // 534 px per cell.
                final int size = (photoGv.getWidth() - space) / 2;

                // The listener is removed after its first call, so onGridSizeFixed runs once, not
                // on every later layout pass; older releases only offer the
                // removeGlobalOnLayoutListener name.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    photoGv.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    photoGv.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }

                onGridSizeFixed(size);
            }
        });

        photoGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                goPhotoActivity(position, false);
            }
        });

        initAdv();
    }

    protected void initAdv(){
    }

    protected void onGridSizeFixed(int size){
    }

    protected BaseAdapter getBaseAdapter() {
        return null;
    }

    /**
     * Opens the camera screen whose class name is read from a string resource and loaded by
     * reflection; finish runs even when that class cannot be found.
     */
    public void onBtnClick(final View v) {
        if (v.getId() == R.id.btn_gallery_camera) {
            try {
                @SuppressWarnings("rawtypes")
                Class galleryCameraActivityClass = Class.forName(getString(R.string.activity_gallery_camera));
                Intent intent = new Intent(this, galleryCameraActivityClass);
                startActivity(intent);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // With no files the menu is not inflated, so the slideshow and collage items do not appear
        // for an empty gallery.
        if (filesWithAd != null && filesWithAd.size() > 0) {
            getMenuInflater().inflate(R.menu.activity_gallery, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();

        // Every branch, and an unmatched id, returns true, so the item is always reported as
        // handled.
        if (id == android.R.id.home) {
            finish();
        } else if (id == R.id.menu_slideshow) {
            goSlideshowActivity();
        } else if (id == R.id.menu_collage) {
            shouldRefresh = true;
            goCollageActivity();
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.debug(TAG, "onResume() shouldRefresh:"+shouldRefresh);
        // Reloads the list and notifies gridAdapter, so an adapter must have been supplied by
        // then.
        if (shouldRefresh) {
            populateFiles();
            gridAdapter.notifyDataSetChanged();
        }
    }

    protected Class<?> getActivityClass(int mode) {
        return null;
    }

    protected String getFileType() {
        return ".jpg";
    }

    /**
     * Rebuilds the list from scratch, skipping null entries and files that no longer exist, in the
     * order listFilesSorted returns for the given extension.
     */
    protected void populateFiles() {
        filesWithAd.clear();

        List<File> files = AppUtils.listFilesSorted(AppUtils.peekInstance().getRootFolder(), getFileType());
        if (files != null) {
            for (File file : files) {
                if (file != null && file.exists()) {
                    filesWithAd.add(file);
                }
            }
        }
    }


    /**
     * The position is the grid position, which indexes filesWithAd directly; the viewer gets the
     * position, the File and whether it follows an edit.
     */
    protected void goPhotoActivity(int position, boolean isAfterEdit) {
        File fileToProcess = (File) filesWithAd.get(position);
        Intent intent = new Intent(this, getActivityClass(MODE_PHOTO));

        intent.putExtra("INTENT_POSITION", position);
        intent.putExtra("INTENT_FILE", fileToProcess);
        intent.putExtra("INTENT_IS_AFTER_EDIT", isAfterEdit);
        startActivity(intent);
    }

    private void goCollageActivity() {
        Intent intent = new Intent(this, getActivityClass(MODE_MULTI_PHOTO_SELECTOR));
        // The collage picker accepts from 1 to 15 photos and is limited to the root folder.
        intent.putExtra("INTENT_MULTIPLE_PICK_MIN_NUM", 1);
        intent.putExtra("INTENT_MULTIPLE_PICK_MAX_NUM", 15);
        intent.putExtra("ACTION_SPECIFIC_FOLDER", AppUtils.peekInstance().getRootFolder().getAbsolutePath());
        intent.setAction("ACTION_MULTIPLE_PICK_FOR_COLLAGE");
        startActivity(intent);
    }

    protected  void goSlideshowActivity(){
        EditorLauncher.launchEditorApp(this, AppUtils.peekInstance().getRootFolder(), "com.velsavex.photoslideshow");
    }
}
