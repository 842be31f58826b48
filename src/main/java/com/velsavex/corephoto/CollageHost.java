package com.velsavex.corephoto;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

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
    protected static final int LAYOUT_TYPE_2D = 1, LAYOUT_TYPE_3D = 2;
    private static final int MAX_GRID_GROUP = 15, MAX_CURVE_GROUP = 9;
    private List<Operation> layouts2D, layouts3D;
    private ThumbnailTask thumbnailLoader;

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

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        thumbnailLoader = new ThumbnailTask(this, CorePhotoApplication.getScreenWidth(this) / 3, options);
        CacheConfig.CacheConfigBuilder configBuilder = new CacheConfig.CacheConfigBuilder(this, "templates");
        configBuilder.setMemoryPercent(0.1f);
        thumbnailLoader.attachCache(getSupportFragmentManager(), configBuilder);

        // One pager per type: both adapters page with the same fragment positions, so they
        // cannot share one pager.
        final ViewPager pager2D = (ViewPager) findViewById(R.id.template_2d_vp);
        final ViewPager pager3D = (ViewPager) findViewById(R.id.template_3d_vp);
        pager2D.setAdapter(new PhotoGridPagerAdapter(getSupportFragmentManager(), get2DLayouts().size(),
                LAYOUT_TYPE_2D, getCountPerPage()));
        pager3D.setAdapter(new PhotoGridPagerAdapter(getSupportFragmentManager(), get3DLayouts().size(),
                LAYOUT_TYPE_3D, getCountPerPage()));

        TabLayout tabLayout = (TabLayout) findViewById(R.id.template_tl);
        tabLayout.addTab(tabLayout.newTab().setText("2D"));
        tabLayout.addTab(tabLayout.newTab().setText("3D"));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                boolean is2D = tab.getPosition() == 0;
                pager2D.setVisibility(is2D ? View.VISIBLE : View.GONE);
                pager3D.setVisibility(is2D ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        pager3D.setVisibility(View.GONE);
        initAdv();
    }

    public List<Operation> get2DLayouts() {
        if (layouts2D == null) {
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

    public int getCountPerPage() {
        return 9;
    }

    public void loadOpThumb(ImageView imageView, Operation op) {
        thumbnailLoader.loadImage(op.getClass().getName(), new Object[]{2, op}, imageView);
    }

    /**
     * The flat lists hold the groups in order (group n = layouts for n photos), so the photo
     * count and the index inside the group follow from the layout's position.
     */
    public void goCollageEditor(Operation op) {
        boolean is2D = get2DLayouts().contains(op);
        int position = is2D ? get2DLayouts().indexOf(op) : get3DLayouts().indexOf(op);
        if (position < 0) {
            return;
        }
        int numOfPhotos = 1;
        int maxGroup = is2D ? MAX_GRID_GROUP : MAX_CURVE_GROUP;
        for (; numOfPhotos <= maxGroup; numOfPhotos++) {
            int groupSize = (is2D ? EffectRegistry.getStyleGroup(numOfPhotos) : EffectRegistry.getFilterGroup(numOfPhotos)).size();
            if (position < groupSize) {
                break;
            }
            position -= groupSize;
        }
        try {
            Intent intent = new Intent(this, Class.forName(getString(R.string.activity_multi_photo_selector)));
            intent.setAction("ACTION_MULTIPLE_PICK");
            intent.putExtra("INTENT_MULTIPLE_PICK_MIN_NUM", numOfPhotos);
            intent.putExtra("INTENT_MULTIPLE_PICK_MAX_NUM", numOfPhotos);
            intent.putExtra("ACTION_FORWARD_ACTIVITY", getActivityClass(is2D ? LAYOUT_TYPE_2D : LAYOUT_TYPE_3D));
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
