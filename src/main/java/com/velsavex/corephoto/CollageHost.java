/*
 * Lets the user browse pages of collage layouts, either 2D grids or 3D curves, and starts the
 * photo picker asking for exactly the number of photos a given layout needs. onCreate builds a
 * cached thumbnail loader and then calls showLayouts with the saved or default type. The 2D/3D
 * switch also goes through showLayouts, which clears the old pages before setting a new adapter.
 * goCollageEditor walks the same registry groups the flat lists are built from to turn a layout
 * into a photo count and an index within its group. Subclasses supply the editor classes and the
 * initAdv hook.
 */
package com.velsavex.corephoto;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.velsavex.corephoto.fragments.TemplateFragment;
import com.velsavex.corephoto.overlay.operation.Operation;
import com.velsavex.corephoto.thumbnail.CacheConfig;
import com.velsavex.corephoto.thumbnail.ThumbnailTask;
import com.velsavex.corephoto.util.AppUtils;
import com.velsavex.corephoto.util.EffectRegistry;
import com.velsavex.corephoto.view.adapter.PhotoGridPagerAdapter;

import java.util.List;

/**
 * Collage template chooser: pages of grid (2D) and curve (3D) layouts; a picked layout opens
 * the photo picker for its number of photos, which forwards them to the collage editor.
 */
public class CollageHost extends AppCompatActivity {
    /**
     * Type ids are saved in the instance state, passed to the pager adapter and to
     * getActivityClass, which receives 1 or 2.
     */
    protected static final int LAYOUT_TYPE_2D = 1, LAYOUT_TYPE_3D = 2;
    /**
     * Highest photo count goCollageEditor tries for each type; grids reach 15 photos, curves 9.
     */
    private static final int MAX_GRID_GROUP = 15, MAX_CURVE_GROUP = 9;
    private List<Operation> layouts2D, layouts3D;
    private ThumbnailTask thumbnailLoader;
    private ViewPager pager;
    /**
     * Stays 0 until the first showLayouts call, so that call builds the adapter without tearing
     * anything down.
     */
    private int curLayoutType;

    /**
     * Collage editor class of a template type (1 grid, 2 curve).
     */
    protected Class<?> getActivityClass(int templateId) {
        return null;
    }

    protected void initAdv() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.getInstance(this);
        setContentView(R.layout.activity_template);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // RGB_565 stores 2 bytes per pixel instead of ARGB_8888's 4, halving each thumbnail's
        // memory.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        // Thumbnails are sized to a third of the screen width, for example 360 px on a 1080 px
        // wide screen.
        thumbnailLoader = new ThumbnailTask(this, CorePhotoApplication.getScreenWidth(this) / 3, options);
        CacheConfig.CacheConfigBuilder configBuilder = new CacheConfig.CacheConfigBuilder(this, "templates");
        configBuilder.setMemoryPercent(0.1f);
        thumbnailLoader.attachCache(getSupportFragmentManager(), configBuilder);

        pager = (ViewPager) findViewById(R.id.template_vp);
        // After recreation the chosen type comes back; a fresh launch starts on 2D.
        int layoutType = savedInstanceState != null
                ? savedInstanceState.getInt("INTENT_LAYOUT_TYPE", LAYOUT_TYPE_2D) : LAYOUT_TYPE_2D;
        showLayouts(layoutType);
        initAdv();
    }

    /**
     * Click handler of the 2D / 3D switch (android:onClick).
     */
    public void onBtnClick(View view) {
        if (view.getId() == R.id.template_2d_rb) {
            showLayouts(LAYOUT_TYPE_2D);
        } else if (view.getId() == R.id.template_3d_rb) {
            showLayouts(LAYOUT_TYPE_3D);
        }
    }

    private void showLayouts(int layoutType) {
        // Tapping the type already shown does nothing, so its pages and scroll position stay as
        // they are.
        if (layoutType == curLayoutType) {
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        if (curLayoutType != 0) {
            // The adapter finds its pages again by pager id and position, so the pages of the
            // other type are removed before the new adapter is set.
            pager.setAdapter(null);
            FragmentTransaction transaction = fm.beginTransaction();
            for (Fragment fragment : fm.getFragments()) {
                if (fragment instanceof TemplateFragment) {
                    transaction.remove(fragment);
                }
            }
            // The commit runs synchronously so the old fragments are gone before the new adapter
            // asks for pages; the state-loss variant lets it run even after the state was saved.
            transaction.commitNowAllowingStateLoss();
        }
        curLayoutType = layoutType;
        List<Operation> layouts = layoutType == LAYOUT_TYPE_2D ? get2DLayouts() : get3DLayouts();
        pager.setAdapter(new PhotoGridPagerAdapter(fm, layouts.size(), layoutType, getCountPerPage()));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back by onCreate, which passes it to showLayouts.
        outState.putInt("INTENT_LAYOUT_TYPE", curLayoutType);
    }

    public List<Operation> get2DLayouts() {
        if (layouts2D == null) {
            // Built once and reused, so contains and indexOf in goCollageEditor search the same
            // list instance.
            layouts2D = EffectRegistry.getDefaultEffects();
        }
        return layouts2D;
    }

    public List<Operation> get3DLayouts() {
        if (layouts3D == null) {
            layouts3D = EffectRegistry.getAllEffects();
        }
        return layouts3D;
    }

    /**
     * Public and overridable; handed to the pager adapter as the number of layouts per page.
     */
    public int getCountPerPage() {
        return 9;
    }

    public void loadOpThumb(ImageView imageView, Operation op) {
        // The cache key is the operation's class name, so operations of one class share a cached
        // thumbnail.
        thumbnailLoader.loadImage(op.getClass().getName(), new Object[]{2, op}, imageView);
    }

    /**
     * The flat lists hold the groups in order (group n = layouts for n photos), so the photo
     * count and the index inside the group follow from the layout's position.
     */
    public void goCollageEditor(Operation op) {
        // A layout not found in the 2D list is looked up in the 3D list; if it is in neither,
        // position is -1 and nothing starts.
        boolean is2D = get2DLayouts().contains(op);
        int position = is2D ? get2DLayouts().indexOf(op) : get3DLayouts().indexOf(op);
        if (position < 0) {
            return;
        }
        int numOfPhotos = 1;
        int maxGroup = is2D ? MAX_GRID_GROUP : MAX_CURVE_GROUP;
        // Subtracts each group's size until the position falls inside one; with groups of sizes 4,
        // 6 and 8, position 12 becomes 8, then 2, giving 3 photos at index 2.
        for (; numOfPhotos <= maxGroup; numOfPhotos++) {
            int groupSize = (is2D ? EffectRegistry.getStyleGroup(numOfPhotos) : EffectRegistry.getFilterGroup(numOfPhotos)).size();
            if (position < groupSize) {
                break;
            }
            position -= groupSize;
        }
        try {
            // The picker class comes from a string resource and is loaded by name; if it is not
            // found, the exception is only logged and no screen opens.
            Intent intent = new Intent(this, Class.forName(getString(R.string.activity_multi_photo_selector)));
            intent.setAction("ACTION_MULTIPLE_PICK");
            // Min and max are equal, so the picker asks for exactly the layout's photo count.
            intent.putExtra("INTENT_MULTIPLE_PICK_MIN_NUM", numOfPhotos);
            intent.putExtra("INTENT_MULTIPLE_PICK_MAX_NUM", numOfPhotos);
            intent.putExtra("ACTION_FORWARD_ACTIVITY", getActivityClass(is2D ? LAYOUT_TYPE_2D : LAYOUT_TYPE_3D));
            // Index within the photo-count group, not within the flat list.
            intent.putExtra("INTENT_TEMPLATE_INDEX", position);
            startActivity(intent);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        if (thumbnailLoader != null) {
            thumbnailLoader.release();
        }
        super.onDestroy();
    }
}
