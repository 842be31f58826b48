/*
 * Hosts a MultiPhotoSelectorFragment and turns the selected photos into file paths, which go to a
 * collage editor, to a forward activity, or back to the caller. Both the OK button and the collage
 * buttons show a busy layer and call PhotoSelectorHelper.processSelected with a callback id.
 * onCallback routes id 3 to onOkClickCallBack and id 2 to onCollageBtnClickCallback. The flags
 * isOkClicked and isActionCancelled keep a callback from acting twice or after onDestroy, and
 * onResume clears isOkClicked so the user can try again.
 */
package com.velsavex.corephoto;

import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velsavex.corephoto.util.AppUtils;
import com.velsavex.corephoto.util.FileUtils;
import com.velsavex.corephoto.log.Logger;
import com.velsavex.corephoto.activity.EditorActivity;
import com.velsavex.corephoto.view.album.model.Photo;
import com.velsavex.corephoto.view.photoselector.MultiPhotoSelectorFragment;
import com.velsavex.corephoto.view.photoselector.PhotoSelectorHelper;

import java.io.File;
import java.util.List;

/**
 * Activity for selecting multiple photos (or a single one).
 * <p/>
 * The selected paths are passed to a collage editor, to a forward activity
 * given with the "ACTION_FORWARD_ACTIVITY" extra, or returned to the caller.
 * The minimum and maximum number of selected photos can be given with the
 * "INTENT_MULTIPLE_PICK_MIN_NUM" and "INTENT_MULTIPLE_PICK_MAX_NUM" extras.
 */
@SuppressWarnings("ConstantConditions")
public class MultiPhotoSelectorActivity extends AppCompatActivity implements PhotoSelectorHelper.SelectionCallback, MultiPhotoSelectorFragment.OkClickListener {

    protected static final String TAG = "MultiPhotoSelectorActivity";
    /**
     * start collage editor or forward activity
     */
    protected static final int REQ_PHOTO_EDITOR = 101;
    /**
     * pick a photo from the gallery
     */
    protected static final int REQ_PHOTO_GALLERY = 102;
    /**
     * Collage modes passed to getActivityClass. The grid button always uses MODE_COLLAGE_D. The
     * curve button uses MODE_COLLAGE_S for up to nine paths and MODE_COLLAGE_D for more. The free
     * button uses MODE_COLLAGE_F.
     */
    protected static final int MODE_COLLAGE_D = 1;
    protected static final int MODE_COLLAGE_S = 2;
    protected static final int MODE_COLLAGE_F = 3;
    /**
     * Created in onCreate through createFragment, so every other method assumes it is non-null.
     */
    protected MultiPhotoSelectorFragment fragment;
    /**
     * When set from the "ACTION_FORWARD_ACTIVITY" extra, onOkClickCallBack starts this class for a
     * result instead of returning the paths to the caller.
     */
    protected Class<?> forwardActivity;
    /**
     * Set in onDestroy so that a selection callback arriving after destruction returns without
     * touching the UI.
     */
    private boolean isActionCancelled;
    private String action;
    /**
     * Optional folder taken from the "ACTION_SPECIFIC_FOLDER" extra. It is forwarded to the
     * fragment only when non-empty, and onResume calls backToHome while it is set.
     */
    private String specificPath;
    /**
     * Both limits default to 0 and 15 when the intent has no extras. Only the minimum is checked
     * here; the maximum goes to the fragment as "EXTRA_MAX_COUNT".
     */
    private int maxNumOfSelected;
    private int minNumOfSelected;
    /**
     * Remembers which collage button started the processing, because the callback that picks the
     * editor arrives later.
     */
    private int btnId;
    /**
     * Set just before a gallery pick is handed to the fragment, so that the onResume right after
     * onActivityResult keeps the busy layer visible once instead of hiding it.
     */
    private boolean shouldNotHideBusyLayer;
    private ProgressBar progressPb;
    private TextView progressTv;
    private FrameLayout fragmentFl;

    /**
     * Hook for subclasses that maps a MODE_COLLAGE_* value to an editor activity class; this
     * version returns null.
     */
    @SuppressWarnings({"WeakerAccess", "SameParameterValue"})
    protected Class<?> getActivityClass(int collageMode) {
        return null;
    }

    /**
     * Does nothing for a null or empty path array. Otherwise the editor gets the input paths and
     * an output path, and its result comes back under REQ_PHOTO_EDITOR.
     */
    private void goCollageEditor(String[] paths, Class<?> editorClazz) {
        if (paths != null && paths.length > 0) {
            Intent intent = new Intent(this, editorClazz);
            // The output file name is a fresh timestamp plus ".jpg" in the app's root folder,
            // built before the editor starts.
            String path = new File(AppUtils.peekInstance().getRootFolder(), AppUtils.createTimestamp()
                    + ".jpg").getAbsolutePath();
            intent.putExtra("INTENT_OUT_PATH", path);
            intent.putExtra("INTENT_PATHS", paths);
            startActivityForResult(intent, REQ_PHOTO_EDITOR);
        }
    }

    /**
     * Overridable so a subclass can supply its own fragment. The bundle carries the values written
     * by populateBundle.
     */
    protected void createFragment(Bundle bundle) {
        fragment = (MultiPhotoSelectorFragment) Fragment.instantiate(this,
                MultiPhotoSelectorFragment.class.getName(), bundle);
    }

    /**
     * Undoes showBusyLayer: hides the spinner, clears the "count/total" text and fades the
     * fragment container back to full opacity.
     */
    protected void hideBusyLayer() {
        if (progressPb != null) progressPb.setVisibility(View.GONE);
        if (progressTv != null) {
            progressTv.setVisibility(View.GONE);
            progressTv.setText("");
        }
        fragmentFl.animate().alpha(1f);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQ_PHOTO_EDITOR:
                    if (data != null) {
                        // The editor asks for the selector to close too by returning
                        // "INTENT_DONE_TO_FINISH" set to true. Any other OK result keeps the
                        // selector open.
                        boolean done = data.getBooleanExtra("INTENT_DONE_TO_FINISH", false);
                        if (done) {
                            finish();
                        }
                    }
                    break;
                case REQ_PHOTO_GALLERY:
                    // The picked gallery Uri is turned into a file path. A null Uri or a path that
                    // can't be resolved is ignored, and the busy layer then goes away in onResume.
                    Uri uri = data.getData();
                    if (uri != null) {
                        String path = FileUtils.getPathFromUri(this, uri);
                        Logger.debug(TAG, "onActivityResult() path:" + path);
                        if (path != null && fragment != null) {
                            shouldNotHideBusyLayer = true;
                            fragment.onGalleryPhotoSelect(path);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The fragment reports true when it is already at its home view, so back leaves the
        // activity. Otherwise it has just stepped back inside the fragment, and the title is
        // reset.
        if (fragment.backToHome()) {
            super.onBackPressed();
        } else
            setTitle(R.string.app_name);
    }

    @Override
    public void onCallback(int callbackId) {
        // These ids match the ones given to PhotoSelectorHelper.processSelected in onOkClick (3)
        // and onCollageBtnClick (2). Any other id is ignored.
        switch (callbackId) {
            case 3:
                onOkClickCallBack();
                break;
            case 2:
                onCollageBtnClickCallback();
                break;
        }
    }

    public void onCollageBtnClick(View view) {
        // The clicked view's id decides the editor later, in onCollageBtnClickCallback.
        btnId = view.getId();
        fragment.onCollageBtnClick();
        showBusyLayer();
        PhotoSelectorHelper.processSelected(2, this);

    }

    private boolean isOkClicked;

    public void onCollageBtnClickCallback() {
        // Guards against a second callback or one arriving after onDestroy; the flag is set only
        // when the selection passes the minimum, and cleared again in onResume.
        if (isOkClicked || isActionCancelled) {

            return;
        }
        hideBusyLayer();
        List<Photo> photoList = fragment.getSelectedImageModelList();
        // With, say, a minimum of 2 and one photo selected, the else branch cancels the click and
        // shows the minimum message. isOkClicked stays false, so a later attempt is still
        // possible.
        if (photoList.size() >= minNumOfSelected) {
            isOkClicked = true;
            String[] paths = new String[photoList.size()];
            int i = 0;
            for (Photo photo : photoList) {
                if (photo.path != null) {
                    paths[i++] = photo.path;
                } else {
                    // A photo without a stored path is looked up by its MediaStore id under the
                    // external images content Uri. The same rule is used in getUriFromId.
                    Uri uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Long.toString(photo.id));
                    String path = FileUtils.getPathFromUri(this, uri);
                    paths[i++] = path;
                }
            }
            // Worked case: 12 photos from the curve button gives 12 > 9, so MODE_COLLAGE_D is
            // used. With 6 photos the curve button uses MODE_COLLAGE_S. An id matching none of the
            // three buttons starts no editor, but isOkClicked is still set.
            if (btnId == R.id.btn_grid_collage) {
                goCollageEditor(paths, getActivityClass(MODE_COLLAGE_D));
            } else if (btnId == R.id.btn_curve_collage) {
                if (paths.length > 9) {
                    goCollageEditor(paths, getActivityClass(MODE_COLLAGE_D));
                } else {
                    goCollageEditor(paths, getActivityClass(MODE_COLLAGE_S));
                }
            } else if (btnId == R.id.btn_free_collage) {
                goCollageEditor(paths, getActivityClass(MODE_COLLAGE_F));
            }
        } else {
            fragment.cancelOkClick();
            AppUtils.showCenteredToast(this, getString(R.string.str_min_selected_photos, minNumOfSelected));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_photo_selector);

        AppUtils.getInstance(this);
        Intent intent = getIntent();
        action = intent.getAction();
        // With no action given, the activity behaves as a multiple pick. The check in
        // onOkClickCallBack uses contains, so any action containing "ACTION_MULTIPLE_PICK" counts.
        if (action == null) {
            action = "ACTION_MULTIPLE_PICK";
        }

        if (intent.getExtras() != null) {
            minNumOfSelected = intent.getIntExtra("INTENT_MULTIPLE_PICK_MIN_NUM", 0);
            maxNumOfSelected = intent.getIntExtra("INTENT_MULTIPLE_PICK_MAX_NUM", 15);

            specificPath = intent.getStringExtra("ACTION_SPECIFIC_FOLDER");
            // The extra must hold a Class object, which is Serializable. If it is absent the
            // result goes back to the caller.
            forwardActivity = (Class<?>) intent.getSerializableExtra("ACTION_FORWARD_ACTIVITY");
        } else {
            minNumOfSelected = 0;
            maxNumOfSelected = 15;
        }

        Bundle bundle = new Bundle();
        // populateBundle runs after the extras are read, because it copies maxNumOfSelected,
        // action and specificPath into the fragment's arguments.
        populateBundle(bundle);

        createFragment(bundle);
        progressPb = (ProgressBar) findViewById(R.id.process_pb);
        progressTv = (TextView) findViewById(R.id.process_tv);
        fragmentFl = (FrameLayout) findViewById(R.id.fragment_fl);
        Logger.debug(TAG, "maxNumOfSelected:" + maxNumOfSelected);
        // The views above are looked up before the fragment is added, so showBusyLayer and
        // hideBusyLayer can use them when the fragment calls back.
        getFragmentManager().beginTransaction().add(R.id.fragment_fl, fragment).commit();

    }

    @Override
    protected void onDestroy() {
        Logger.debug(TAG, "num of Editor instances:"+ EditorActivity.numOfInstances);
        // The shared selector state is released only when no EditorActivity instance remains,
        // since an open editor may still depend on it.
        if(EditorActivity.numOfInstances == 0)
        PhotoSelectorHelper.release(this);
        // Set before super.onDestroy so that any pending processSelected callback sees it and
        // returns early.
        isActionCancelled = true;
        super.onDestroy();
    }

    @Override
    public void onOkClick() {
        // The busy layer stays visible until onOkClickCallBack hits the minimum check, or until
        // onResume when this activity comes back to the front.
        showBusyLayer();
        PhotoSelectorHelper.processSelected(3, this);
    }

    public void onOkClickCallBack() {
        if (isOkClicked || isActionCancelled) {
            return;
        }
        List<Photo> photoLists = fragment.getSelectedImageModelList();
        // The launching intent itself is reused as the result or the forward intent, so its
        // original extras travel along with "INTENT_PATHS".
        Intent data = getIntent();
        // In multiple-pick mode each photo becomes one path, using the MediaStore Uri when
        // photo.path is null. A path that can't be resolved stays null in the array.
        if (action.contains("ACTION_MULTIPLE_PICK")) {
            String[] paths = new String[photoLists.size()];
            int i = 0;
            for (Photo photo : photoLists) {
                if (photo.path != null) {
                    paths[i++] = photo.path;
                } else {
                    paths[i++] = FileUtils.getPathFromUri(this, getUriFromId(photo));
                }
            }

            // The check counts array slots, so a null path still counts toward the minimum.
            if (paths.length < minNumOfSelected) {
                hideBusyLayer();
                fragment.cancelOkClick();
                AppUtils.showCenteredToast(this, getString(R.string.str_min_selected_photos, minNumOfSelected));
                return;
            }

            data.putExtra("INTENT_PATHS", paths);
        } else if (photoLists.size() == 1) {
            Photo photo = photoLists.get(0);
            if (photo.path != null) {
                data.putExtra("INTENT_PATHS", new String[]{photo.path});
            } else {
                String path = FileUtils.getPathFromUri(this, getUriFromId(photo));
                if (path != null) {
                    data.putExtra("INTENT_PATHS", new String[]{path});
                }
            }
            photoLists.clear();
        }

        // isOkClicked is set after either branch, so a repeated callback does nothing until
        // onResume clears the flag.
        if (forwardActivity != null) {
            data.setClass(this, forwardActivity);
            startActivityForResult(data, REQ_PHOTO_EDITOR);
            isOkClicked = true;
        } else {

            setResult(RESULT_OK, data);
            finish();
            isOkClicked = true;
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Same rule as onBackPressed: the up button closes the activity only when the fragment
            // is already at its home view.
            if (fragment.backToHome()) {
                finish();
            } else {
                setTitle(R.string.app_name);
            }
        }
        return true;
    }

    @Override
    public void onProgress(int count) {
        // While the busy layer is shown, the text reads processed count over selection size, e.g.
        // "3/7".
        if (progressTv.getVisibility() == View.VISIBLE) {
            progressTv.setText(count + "/" + fragment.getSelectedImageModelList().size());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // One resume after a gallery pick keeps the busy layer. Every other resume hides it.
        if (shouldNotHideBusyLayer) {
            shouldNotHideBusyLayer = false;
        } else {
            hideBusyLayer();
        }

        if (specificPath != null)
            fragment.backToHome();

        // Cleared on every resume, so returning from an editor or a forward activity lets the user
        // confirm again.
        isOkClicked = false;

    }

    public void pickGalleryPhoto() {
        // The busy layer stays up while the chooser is open. onActivityResult either passes the
        // picked photo to the fragment, or onResume hides the layer.
        showBusyLayer();
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent,
                "Select Picture"), REQ_PHOTO_GALLERY);
    }

    protected void populateBundle(Bundle bundle) {
        bundle.putInt("EXTRA_MAX_COUNT", maxNumOfSelected);
        bundle.putString("EXTRA_ACTION", action);
        // An empty or missing folder is left out, so the fragment sees no "EXTRA_SPECIFIC_PATH"
        // key.
        if (specificPath != null && !"".equals(specificPath)) {
            bundle.putString("EXTRA_SPECIFIC_PATH", specificPath);
        }
    }

    /**
     * Dims the fragment container to 10% opacity instead of hiding it, and shows the spinner and
     * progress text over it.
     */
    protected void showBusyLayer() {
        if (progressPb != null) progressPb.setVisibility(View.VISIBLE);
        if (progressTv != null) progressTv.setVisibility(View.VISIBLE);
        fragmentFl.animate().alpha(0.1f);
    }

    protected Uri getUriFromId(Photo photo) {
        return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Long.toString(photo.id));
    }
}
