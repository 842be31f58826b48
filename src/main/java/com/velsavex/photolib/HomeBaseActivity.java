/*
 * Connects the shared home screen to this app's own screens and ads. The base class receives
 * numeric activity ids and asks getActivityClass which screen class to start, and asks
 * createHomeFragment for its main fragment. The static lookup is public so that
 * HomeWithCoverActivity can reuse it. The two ad managers are obtained in initAdv and destroyed in
 * onDestroy.
 */
package com.velsavex.photolib;

import android.support.v4.app.Fragment;

import com.velsavex.corephoto.ads.InterstitialAdManager;
import com.velsavex.corephoto.ads.nativead.NativeAdManager;
import com.velsavex.photolib.view.HomeFragment;

public class HomeBaseActivity extends com.velsavex.corephoto.HomeBaseActivity {

    @Override
    protected Class<?> getActivityClass(int curActId) {
        return getActivityClassStatic(curActId);
    }

    /**
     * Maps an id to a screen class, with no default branch, so any id not listed returns null.
     * Callers must handle that null before building an Intent.
     */
    public static Class<?> getActivityClassStatic(int curActId) {
        Class<?> clazz = null;
        switch (curActId) {
            case 107:
                clazz = FiltersEditorActivity.class;
                break;
            case 102:
                clazz = ShapeEditorActivity.class;
                break;
            case 103:
                clazz = SquareEditorActivity.class;
                break;
            case 105:
                clazz = BlenderEditorActivity.class;
                break;
            case 104:
                clazz = PipEditorActivity.class;
                break;
            case 203:
                clazz = CollageGCameraActivity.class;
                break;
            case 204:
                clazz = ShapeCameraActivity.class;
                break;
            case 202:
                clazz = BlenderCameraActivity.class;
                break;
            case 303:
                clazz = TemplateActivity.class;
                break;
            // MODE_PHOTO_SELECTOR and MODE_SPLASH are inherited constants, unlike the literal ids
            // around them; their values must not match any literal here, or the switch will not
            // compile.
            case MODE_PHOTO_SELECTOR:
                clazz = com.velsavex.photolib.MultiPhotoSelectorActivity.class;
                break;
            case 305:
                clazz = GiftActivity.class;
                break;
            case 304:
                clazz = GalleryActivity.class;
                break;
            case 306:
                clazz = AboutActivity.class;
                break;
            case MODE_SPLASH:
                clazz = SplashScreen.class;
                break;

        }
        return clazz;
    }

    @Override
    protected Fragment createHomeFragment() {
        return new HomeFragment();
    }

    @Override
    protected void initAdv() {
        // The returned instances are not kept here, so these calls matter only for what
        // getInstance does with this activity.
        InterstitialAdManager.getInstance(HomeBaseActivity.this);
        NativeAdManager.getInstance(HomeBaseActivity.this);
    }

    @Override
    public void onDestroy() {
        // The static destroy calls run before super.onDestroy, so the managers are released while
        // the activity is still fully alive.
        InterstitialAdManager.destroy();
        NativeAdManager.destroy();
        super.onDestroy();
    }
}
