/*
 * Photo picker that creates this app's own fragment and chooses which collage editor to open. The
 * fragment places a banner ad in its own view, and frees it when that view is torn down.
 * getActivityClass turns a collage mode into one of three editor classes.
 */
package com.velsavex.photolib;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import com.velsavex.corephoto.ads.BannerAd;

public class MultiPhotoSelectorActivity extends com.velsavex.corephoto.MultiPhotoSelectorActivity {
    @Override
    protected void createFragment(Bundle args) {
        // Fragment.instantiate builds the fragment by class name and attaches args as its
        // arguments, so the cast to the nested subclass holds.
        fragment = (MultiPhotoSelectorFragment) Fragment.instantiate(MultiPhotoSelectorActivity.this,
                MultiPhotoSelectorFragment.class.getName(), args);
    }

    public static class MultiPhotoSelectorFragment extends com.velsavex.corephoto.view.photoselector.MultiPhotoSelectorFragment {
        private BannerAd myBannerAd;

        @Override
        protected void initAdv(final View view) {
            if (getActivity() != null) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The banner is attached to the fragment's own adv_ll container, found in
                        // the view passed to initAdv.
                        myBannerAd = new BannerAd(getActivity(), (ViewGroup) view
                                .findViewById(R.id.adv_ll));
                    }
                }, 200);
            }
        }


        @Override
        public void onDestroyView() {
            // This runs at onDestroyView rather than onDestroy because the banner sits inside the
            // fragment's view.
            if (myBannerAd != null) {
                myBannerAd.destroy();
                myBannerAd = null;
            }
            super.onDestroyView();
        }

    }

    @Override
    protected Class<?> getActivityClass(int collageMode) {
        Class<?> clazz = null;
        // Only the three collage modes resolve, so any other mode returns null.
        switch (collageMode) {
            case MODE_COLLAGE_D:
                clazz = CollageDEditorActivity.class;
                break;
            case MODE_COLLAGE_S:
                clazz = CollageSEditorActivity.class;
                break;
            case MODE_COLLAGE_F:
                clazz = CollageFEditorActivity.class;
                break;
        }
        return clazz;
    }
}
