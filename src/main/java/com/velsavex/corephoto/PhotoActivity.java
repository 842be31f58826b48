/*
 * Shows the JPEG files from the app's root folder, sorted by AppUtils, in a ViewPager of
 * PhotoFragments, starting at the file passed in "INTENT_FILE". photoFile always tracks the page
 * on screen and is what sharing, "set as", deleting and the editor buttons act on. Sharing goes
 * through a ShareActionProvider that gets a FileProvider Uri, and the Uri is refreshed on each
 * page change. After an edit, or after leaving for an external editor, the activity sets
 * GalleryActivity's refresh flag and selected index and reloads the pages. editPhoto,
 * shapeEditPhoto and initAdv are empty hooks for subclasses.
 */
package com.velsavex.corephoto;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.FileProvider;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.ShareActionProvider;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;

import com.velsavex.corephoto.activity.BusyLayerListener;
import com.velsavex.corephoto.fragments.PhotoFragment;
import com.velsavex.corephoto.log.Logger;
import com.velsavex.corephoto.util.AppUtils;
import com.velsavex.corephoto.util.EditorLauncher;
import com.velsavex.corephoto.util.PhotoSharer;
import com.velsavex.corephoto.view.ResultDialogBuilder;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

/**
 * Shows the saved photos in a pager.
 * <p/>
 * From here a photo can be edited, shared, set as or deleted.
 */
@SuppressWarnings("deprecation")
public class PhotoActivity extends AppCompatActivity implements BusyLayerListener {
    private static final String TAG = "PhotoActivity";
    /**
     * Its getItemPosition reloads each live fragment's photo, so notifyDataSetChanged refreshes
     * images in place.
     */
    protected PhotoPagerAdapter adapter;
    /**
     * Read once in onCreate. A page's index is its index in this list.
     */
    protected List<File> files;
    protected ViewPager vPager;
    /**
     * Set when a photo is sent to EditorLauncher. onResume then flags the gallery for refresh and
     * reloads the pages.
     */
    protected boolean goOutEditor;
    /**
     * After onCreate this holds the start file's index in files, or 0 if that file is not in the
     * list.
     */
    protected int position;
    /**
     * Updated by the page-change listener, and null-checked before every action in onBtnClick and
     * onOptionsItemSelected.
     */
    protected File photoFile;
    /**
     * When true, the pager shows a single page and no options menu is inflated.
     */
    protected boolean isAfterEdit;
    private ShareActionProvider shareActionProvider;
    /**
     * Created once in onCreateOptionsMenu and then reused; setShareIntent only replaces its stream
     * extra for the current file.
     */
    private Intent shareIntent;
    /**
     * Passed to each PhotoFragment: 2 when the application reports memory trimming, otherwise 1.
     */
    private int inSampleSize;

    protected void editPhoto() {

    }

    @SuppressLint("HandlerLeak")
    private void deletePhoto() {
        // The Handler acts only when the message's arg1 equals BUTTON_POSITIVE. Any other value
        // leaves the file untouched.
        Message m = Message.obtain(new Handler() {
            public void handleMessage(android.os.Message msg) {
                switch (msg.arg1) {
                    case DialogInterface.BUTTON_POSITIVE:
                        String path = photoFile.getAbsolutePath();
                        // The media store entry is removed and the gallery flagged for refresh
                        // only when the file is really deleted. If the delete fails, the activity
                        // stays open and nothing happens.
                        if (photoFile.delete()) {
                            AppUtils.removeMediaEntry(PhotoActivity.this, path, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            GalleryActivity.shouldRefresh = true;
                            finish();
                        }
                        break;
                }
            }
        });
        new ResultDialogBuilder(PhotoActivity.this, R.string.title_warning,
                R.string.str_message_delete, android.R.string.cancel, android.R.string.ok, m).show();
    }

    @Override
    public void hideBusyLayer() {
        if (findViewById(R.id.process_tv) != null)
            findViewById(R.id.process_tv).setVisibility(View.GONE);
    }

    protected void initAdv() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.debug(TAG, "onActivityResult");
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Request code 1 marks the gallery for refresh at the current position and reloads
                // the visible photos.
                case 1:
                    GalleryActivity.shouldRefresh = true;
                    GalleryActivity.selectedIndex = position;
                    adapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    }

    public void onBtnClick(View view) {
        // No action is taken while the folder list is empty or missing.
        if (files == null || files.size() == 0)
            return;
        if (photoFile != null) {
            if (view.getId() == R.id.btn_editor_shape) {
                shapeEditPhoto();
            } else if (view.getId() == R.id.btn_editor_default) {
                editPhoto();
            } else if (view.getId() == R.id.messenger_send_btn) {
                PhotoSharer.shareToMessenger(this, photoFile, "image/*");
            } else {
                // Any button id not handled above goes to EditorLauncher. goOutEditor records this
                // so onResume knows to refresh.
                EditorLauncher.launchEditor(this, photoFile, view.getId());
                goOutEditor = true;
            }
        } else {
            Logger.error(TAG, "photoFile is NULL.");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo);

        AppUtils.getInstance(this);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Halves the decode resolution (inSampleSize 2) when the application reports memory
        // trimming.
        inSampleSize = CorePhotoApplication.isTrimMem(this) ? 2 : 1;
        // getExtras() is used without a null check, so the activity expects to be started with
        // extras.
        position = getIntent().getExtras().getInt("INTENT_POSITION");
        isAfterEdit = getIntent().getExtras().getBoolean("INTENT_IS_AFTER_EDIT", false);
        photoFile = (File) getIntent().getExtras().getSerializable("INTENT_FILE");
        files = AppUtils.listFilesSorted(AppUtils.peekInstance().getRootFolder(),
                ".jpg");
        // The value read from "INTENT_POSITION" is replaced by the index of "INTENT_FILE" in the
        // sorted list. File.equals compares path names, and a miss returns -1, which is mapped to
        // 0.
        position = files.indexOf(photoFile);
        if (position == -1) {
            position = 0;
        }
        vPager = (ViewPager) findViewById(R.id.photos_pager);
        adapter = new PhotoPagerAdapter(getSupportFragmentManager());
        vPager.setAdapter(adapter);
        vPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                Logger.debug(TAG, "onPageSelected() position:" + position);
                // The guard keeps photoFile unchanged for a page index past the end of files.
                if (position < files.size()) {
                    photoFile = files.get(position);
                }
                // The share intent is refreshed only after onCreateOptionsMenu has created the
                // provider and the intent, so early page changes just update photoFile.
                if (shareActionProvider != null && shareIntent != null && photoFile != null) {
                    setShareIntent(shareIntent, photoFile);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        Logger.debug(TAG, "position:" + position + " files size:" + files.size());
        // The listener is added before setCurrentItem, and photoFile is also set directly just
        // below, so it matches the start page either way.
        vPager.setCurrentItem(position);
        if (position < files.size()) {
            photoFile = files.get(position);
        }
        vPager.setPageTransformer(true, new ViewPager.PageTransformer() {

            @Override
            public void transformPage(View page, float position) {
                int pageWidth = page.getWidth();
                int pageHeight = page.getHeight();
                float minScale = 0.85f;
                float minAlpha = 0.5f;
                // Pages more than one width off either side are made fully transparent.
                if (position < -1) { // [-Infinity,-1)
                    page.setAlpha(0);

                } else if (position <= 1) { // [-1,1]
                    // Modify the default slide transition to shrink the page as well
                    float scaleFactor = Math.max(minScale, 1 - Math.abs(position));
                    // For position 0.1, scaleFactor = max(0.85, 0.9) = 0.9, so each margin is 5%
                    // of that side. The alpha set below is 0.5 + (0.05 / 0.15) × 0.5 ≈ 0.67. From
                    // |position| 0.15 outward, the scale stays at 0.85 and the alpha at 0.5.
                    float vertMargin = pageHeight * (1 - scaleFactor) / 2;
                    float horzMargin = pageWidth * (1 - scaleFactor) / 2;
                    // The shrunken page is shifted back toward the centre: to the right for pages
                    // on the left, and to the left for pages on the right.
                    if (position < 0) {
                        page.setTranslationX(horzMargin - vertMargin / 2);
                    } else {
                        page.setTranslationX(-horzMargin + vertMargin / 2);
                    }

                    // Scale the page down (between minScale and 1)
                    page.setScaleX(scaleFactor);
                    page.setScaleY(scaleFactor);

                    // Fade the page relative to its size.
                    page.setAlpha(minAlpha +
                            (scaleFactor - minScale) /
                                    (1 - minScale) * (1 - minAlpha));

                } else { // (1,+Infinity]
                    // This page is way off-screen to the right.
                    page.setAlpha(0);
                }
            }
        });

        // Treat the device as having no permanent menu key so the overflow menu is shown
        try {
            // Uses reflection on a private ViewConfiguration field. Any failure, such as the field
            // not existing, is caught and only printed, and creation continues.
            ViewConfiguration config = ViewConfiguration.get(this);
            Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
            if (menuKeyField != null) {
                menuKeyField.setAccessible(true);
                menuKeyField.setBoolean(config, false);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        initAdv();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // After an edit no menu is inflated, so the share, "set as" and delete items are not
        // offered.
        if (!isAfterEdit) {
            getMenuInflater().inflate(R.menu.activity_photo, menu);
            try {
                shareActionProvider = (ShareActionProvider) MenuItemCompat.getActionProvider(
                        menu.findItem(R.id.menu_share));

                // The share intent is built even if the provider is null, but it is only handed to
                // a provider when both the provider and photoFile exist.
                shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/*");

                // Make sure the provider knows
                // it should work with that Intent
                if (shareActionProvider != null && photoFile != null) {
                    setShareIntent(shareIntent, photoFile);
                } else {
                    Logger.error(TAG, "ShareActionProvider is null");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        } else if (photoFile != null) {
            // PhotoSharer gets the first chance at each menu id. Only ids it does not handle reach
            // "set as" and delete.
            if (PhotoSharer.share(this, id, photoFile)) {
                return true;
            } else if (id == R.id.btn_set_as) {
                setAsPhoto();
            } else if (id == R.id.btn_delete) {
                deletePhoto();
            }
        } else {
            Logger.error(TAG, "photoFile is NULL.");
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.debug(TAG, "onResume");
        hideBusyLayer();
        // Returning from an external editor flags the gallery for refresh at the current position
        // and reloads the photos.
        if (goOutEditor) {
            GalleryActivity.shouldRefresh = true;
            GalleryActivity.selectedIndex = position;
            adapter.notifyDataSetChanged();
        }


    }

    protected void shapeEditPhoto() {

    }

    @Override
    public void showBusyLayer() {
        if (findViewById(R.id.process_tv) != null)
            findViewById(R.id.process_tv).setVisibility(View.VISIBLE);
    }

    private void setAsPhoto() {
        // a file:// Uri may not leave the app; the FileProvider serves the photo and the picked
        // app is granted to read it
        Uri targetUri = FileProvider.getUriForFile(this,
                AppUtils.getCurrentPackageInfo(this).packageName + ".provider", photoFile);
        // ACTION_ATTACH_DATA lets the chosen app use the photo, for example as a wallpaper or a
        // contact picture. The MIME type is given both in the intent type and as an extra.
        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
        intent.setDataAndType(targetUri, "image/jpg");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("mimeType", "image/jpg");
        // Any exception while starting the chooser is caught, and a toast is shown instead.
        try {
            startActivity(Intent.createChooser(intent, "Set As"));
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showCenteredToast(this, "Instagram not installed on your device.");
        }
    }

    /**
     * Precondition: shareActionProvider must be non-null. Both callers check it before calling.
     * The stream is a FileProvider Uri under the "<package>.provider" authority, and EXTRA_TEXT
     * carries a fixed tag string.
     */
    private void setShareIntent(Intent shareIntent, File file) {

        Uri uri = FileProvider.getUriForFile(this,
                AppUtils.getCurrentPackageInfo(this).packageName + ".provider",
                file
        );
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);

        shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.instagram_tag));


        // Passing the updated intent again makes the provider share the file of the current page.
        shareActionProvider.setShareIntent(shareIntent);
    }

    @SuppressWarnings({"NullableProblems", "WeakerAccess"})
    class PhotoPagerAdapter extends FragmentStatePagerAdapter implements ViewPager.OnPageChangeListener {

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            int count = files.size();
            // In after-edit mode the count is 1, so only page 0, that is files.get(0), can be
            // shown.
            return isAfterEdit ? 1 : count;
        }

        @Override
        public Fragment getItem(int position) {
            // Each page fragment gets only the file path and the sample size, and loads the image
            // from those.
            File file = files.get(position);
            PhotoFragment fragment = new PhotoFragment();
            Bundle args = new Bundle();
            args.putString("BUNDLE_PATH", file.getAbsolutePath());
            args.putInt("BUNDLE_IN_SAMPLE_SIZE", inSampleSize);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public int getItemPosition(Object object) {
            PhotoFragment fragment = (PhotoFragment) object;
            // Reloads the fragment's photo on each notifyDataSetChanged. The default position
            // result from super keeps the existing fragment instead of recreating it.
            fragment.loadPhoto();
            return super.getItemPosition(object);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }


    }
}
