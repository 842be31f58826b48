/*
 * Lets the user pick device photos, grouped into albums, for a single pick, a multiple pick or a
 * collage pick, and hands them to the hosting activity. onCreate queries MediaStore into
 * albumModels, builds the AlbumAdapter and reads the arguments, and onCreateView picks the list or
 * grid layout and sets up the footer or gallery header for the action. Taps go through
 * onImageClickListener: an album tap opens its grid, and a photo tap appends to
 * selectedImageModelList, runs PhotoSelectorHelper and, in multiple pick, adds a footer thumbnail
 * whose delete icon undoes it. isOkBtnClicked blocks further picks once the activity is told to
 * finish.
 */
package com.velsavex.corephoto.view.photoselector;

import android.app.Fragment;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velsavex.corephoto.R;
import com.velsavex.corephoto.thumbnail.CacheConfig;
import com.velsavex.corephoto.thumbnail.AppSettings;
import com.velsavex.corephoto.thumbnail.ThumbnailTask;
import com.velsavex.corephoto.util.FileUtils;
import com.velsavex.corephoto.util.AppUtils;
import com.velsavex.corephoto.CorePhotoApplication;
import com.velsavex.corephoto.view.album.model.Photo;
import com.velsavex.corephoto.view.album.model.Album;
import com.velsavex.corephoto.view.album.adapter.AlbumAdapter;
import com.velsavex.corephoto.MultiPhotoSelectorActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class MultiPhotoSelectorFragment extends Fragment {

    private static final String TAG = "MultiPhotoSelectorFragment";

    /**
     * Argument keys read in onCreate; with no arguments at all, the limit becomes 15 and the
     * action "ACTION_MULTIPLE_PICK".
     */
    public static final String EXTRA_MAX_COUNT = "EXTRA_MAX_COUNT";
    public static final String EXTRA_ACTION = "EXTRA_ACTION";
    public static final String EXTRA_SPECIFIC_PATH = "EXTRA_SPECIFIC_PATH";

    /**
     * Filled only by loadImageData when still null, then sorted; the same list is handed to the
     * adapter, so its index is the adapter position.
     */
    protected List<Album> albumModels;
    /**
     * The same Photo may appear several times, once per tap, and its order must match the tagged
     * children of footerSelectedLl, because removal maps a footer child index to a list index.
     */
    private List<Photo> selectedImageModelList;

    private RecyclerView photoRv;
    private TextView headerCountTv;

    private LinearLayout footerLl;
    private HorizontalScrollView footerSelectedHsv;
    private LinearLayout footerSelectedLl;
    private Button footerCountBtn;
    /**
     * Set on the footer's first non-zero layout and kept at 0 in collage mode; subtracted from
     * screenWidth to get the visible width of the thumbnail strip.
     */
    private int footerCountBtnWidth;

    protected AlbumAdapter photoSelectorAdapter;
    protected ThumbnailTask myImageLoader;
    protected BitmapFactory.Options options;

    private GridLayoutManager gridLayoutManager;
    private LinearLayoutManager linearLayoutManager;

    private int maxNumOfSelected;
    private String action;
    private String specificPath;

    /**
     * Read once in onCreate when still 0; screenWidth / 4 is the grid cell width, matching the 4
     * grid columns.
     */
    private int screenWidth, screenHeight;
    /**
     * Set when the selection is handed to the activity; cleared by onResume and cancelOkClick.
     */
    private boolean isOkBtnClicked;
    private Drawable selectedPhotoDrawable;

    public interface OkClickListener {
        public void onOkClick();
    }

    /**
     * The adapter's selected position tells the mode: -1 means the album list is shown, and any
     * other value means a photo grid is open.
     */
    protected View.OnClickListener onImageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = photoSelectorAdapter.getSelectedPosition();
            if (v.getTag() != null && !isOkBtnClicked) {
                // An album tap only counts in list mode; it switches to the grid, stores the
                // album's index as the adapter selection and shows the album name as the title.
                if (position == -1 && v.getTag() instanceof Album) {
                    Album model = (Album) v.getTag();
                    photoRv.setLayoutManager(gridLayoutManager);
                    position = albumModels.indexOf(model);
                    photoSelectorAdapter.setSelectedPosition(position);
                    photoSelectorAdapter.notifyDataSetChanged();
                    getActivity().setTitle(model.name);
                } else if (v.getTag() instanceof Photo) {
                    // contains matches both "ACTION_MULTIPLE_PICK" and
                    // "ACTION_MULTIPLE_PICK_FOR_COLLAGE"; any other action is a single pick.
                    if (action.contains("ACTION_MULTIPLE_PICK")) {
                        // The limit counts taps, not distinct photos; with a limit of 15 and 15
                        // entries, the next tap only shows the toast.
                        if (selectedImageModelList.size() < maxNumOfSelected) {
                            Photo photoModel = (Photo) v.getTag();
                            // selectedCount is the number of copies of this photo in the
                            // selection, shown in the cell's badge.
                            photoModel.selectedCount++;

                            TextView tv = (TextView) v.findViewById(R.id.item_count_tv);
                            if (!tv.isShown()) {
                                tv.setVisibility(View.VISIBLE);
                            }
                            tv.setText(String.valueOf(photoModel.selectedCount));
                            v.setBackground(selectedPhotoDrawable);

                            // Adding before processSelectedPhoto makes the count passed the new
                            // size, so the first pick passes 1.
                            selectedImageModelList.add(photoModel);
                            PhotoSelectorHelper.processSelectedPhoto(photoModel, getActivity(), screenWidth, screenHeight,
                                    selectedImageModelList.size(), (PhotoSelectorHelper.SelectionCallback) getActivity());
                            addThumbToFooter(photoModel);
                        } else {
                            AppUtils.showCenteredToast(getActivity(), getString(R.string.str_exceed_max_selected_photos, maxNumOfSelected));
                        }
                    } else {
                        // In single pick, processSelectedPhoto gets the size before the add (0 on
                        // a first pick), and the selection is then sent to the activity at once.
                        Photo photoModel = (Photo) v.getTag();
                        PhotoSelectorHelper.processSelectedPhoto(photoModel, getActivity(), screenWidth, screenHeight,
                                selectedImageModelList.size(), (PhotoSelectorHelper.SelectionCallback) getActivity());
                        selectedImageModelList.add(photoModel);
                        onOkClickListener.onClick(null);
                    }
                }
            }
        }
    };

    /**
     * Undoes one footer entry: it drops the matching list entry, slides the thumbnail up and out,
     * and updates the grid badge and counters.
     */
    private View.OnClickListener onImageRemoveListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!isOkBtnClicked && v != null) {

                // The delete icon sits inside the footer item, and that item's tag is the Photo it
                // stands for.
                final View imageLayoutView = (View) v.getParent();

                if (imageLayoutView != null && imageLayoutView.getTag() != null) {

                    final Photo photoModel = (Photo) imageLayoutView.getTag();

                    // This index is used as the list index. It assumes footer children were added
                    // in the same order as selectedImageModelList; thumbnails still sliding away
                    // have lost their tag and are no longer in the list, so they are not counted.
                    int position = footerSelectedLl.indexOfChild(imageLayoutView);
                    // Example: children [A, B, C], where B is still sliding away with a null tag;
                    // tapping C gives indexOfChild 2, B makes it 1, and that is C's index in
                    // selectedImageModelList.
                    for (int i = position - 1; i >= 0; i--) {
                        if (footerSelectedLl.getChildAt(i).getTag() == null) position--;
                    }
                    // A second tap on an item already being removed finds a null tag above and
                    // stops; this guard also rejects indexes the list no longer holds.
                    if (position != -1 && position < selectedImageModelList.size()) {
                        // The view stays in the layout until the slide ends; clearing its tag
                        // right away keeps it out of later index counts.
                        imageLayoutView.animate().translationY(-imageLayoutView.getHeight()).withEndAction(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        footerSelectedLl.removeView(imageLayoutView);
                                    }
                                }
                        );

                        photoModel.selectedCount--;
                        selectedImageModelList.remove(position);
                        imageLayoutView.setTag(null);

                        // Only cells the RecyclerView has attached are walked, matched by photo
                        // id, so the badge changes without a full rebind.
                        for (int i = 0; i < photoRv.getChildCount(); i++) {
                            View cell = photoRv.getChildAt(i);
                            if (cell != null && cell.getTag() instanceof Photo && ((Photo) cell.getTag()).id == photoModel.id) {
                                TextView tv = (TextView) cell.findViewById(R.id.item_count_tv);

                                // The count badge and the border are removed once no copies of the
                                // photo are left in the selection.
                                if (photoModel.selectedCount == 0) {
                                    cell.setBackground(null);
                                    tv.setVisibility(View.GONE);
                                } else {
                                    tv.setText(String.valueOf(photoModel.selectedCount));
                                }
                            }
                        }

                        footerCountBtn.setText(selectedImageModelList.size() + " / " + maxNumOfSelected);
                        if (headerCountTv != null) {
                            headerCountTv.setText(selectedImageModelList.size() + " / " + maxNumOfSelected);
                        }
                    }
                }
            }
        }
    };

    /**
     * Needs the footer views from onCreateView, so it may only run in a multiple pick action; call
     * it after the photo is added to the list, since the counters read its size.
     */
    private void addThumbToFooter(final Photo photoModel) {
        LayoutInflater inflater = LayoutInflater.from(footerSelectedLl.getContext());
        final View imageLayoutView = inflater.inflate(R.layout.item_selector_footer_photo, null);
        imageLayoutView.setTag(photoModel);

        ImageView deleteIv = (ImageView) imageLayoutView.findViewById(R.id.item_selector_delete_iv);
        deleteIv.setOnClickListener(onImageRemoveListener);

        final ImageView imageView = (ImageView) imageLayoutView.findViewById(R.id.item_selector_footer_iv);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        loadFooterThumb(photoModel, imageView);

        // The thumbnail is 70% of the footer height, e.g. 100 px gives 70 x 70.
        int height = footerLl.getHeight();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        params.width = (int) (height * 0.7);
        params.height = (int) (height * 0.7);
        imageView.setLayoutParams(params);

        footerSelectedLl.addView(imageLayoutView);
        // The listener waits for the layout that includes the new child, so the width read below
        // covers it; it removes itself so it runs once.
        footerSelectedLl.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            footerSelectedLl.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        } else {
                            footerSelectedLl.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }

                        int width = footerSelectedLl.getWidth();
                        // Example: screenWidth 1080, button 90 and strip 1200 px; 1200 > 990, so
                        // the strip scrolls to 210 and its end sits beside the button.
                        if (width > screenWidth - footerCountBtnWidth) {
                            footerSelectedHsv.scrollTo(width - screenWidth + footerCountBtnWidth, 0);
                        }

                        // setX turns the current strip width into a translation that starts the
                        // item off to the right, and the animation brings both translations back
                        // to 0, so it slides into place.
                        imageLayoutView.setX(width);
                        imageLayoutView.animate().translationX(0).translationY(0);
                    }
                }
        );

        footerCountBtn.setText(selectedImageModelList.size() + " / " + maxNumOfSelected);
        if (headerCountTv != null) {
            headerCountTv.setText(selectedImageModelList.size() + " / " + maxNumOfSelected);
        }
    }

    /**
     * Does nothing, and does not set the flag, unless the host activity implements
     * OkClickListener.
     */
    private View.OnClickListener onOkClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (getActivity() != null && getActivity() instanceof OkClickListener) {
                // Once this is set, image, remove and gallery actions are ignored until onResume
                // or cancelOkClick clears it. This stops extra picks while the activity finishes.
                isOkBtnClicked = true;
                ((OkClickListener) getActivity()).onOkClick();
            }
        }
    };

    /**
     * Returns to the album list, or keeps the grid when opened on a specific path; the result is
     * whatever the adapter's clearSelection reports.
     */
    public boolean backToHome() {
        if (specificPath != null) {
            photoRv.setLayoutManager(gridLayoutManager);
        } else {
            photoRv.setLayoutManager(linearLayoutManager);
        }
        return photoSelectorAdapter.clearSelection();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // AppSettings is set up before anything else here reads it, such as the scroll listener.
        AppSettings.initialize();
        super.onCreate(savedInstanceState);

        gridLayoutManager = new GridLayoutManager(getActivity(), 4);
        linearLayoutManager = new LinearLayoutManager(getActivity());

        int thumbSize = getResources().getDimensionPixelSize(R.dimen.image_thumbnail_size);
        options = new BitmapFactory.Options();
        // RGB_565 uses 2 bytes per pixel instead of 4, halving thumbnail memory at the cost of
        // transparency.
        options.inPreferredConfig = Bitmap.Config.RGB_565;

        CacheConfig.CacheConfigBuilder configBuilder = new CacheConfig.CacheConfigBuilder(getActivity(), "myimageloader");
        // The thumbnail cache may use a quarter of the memory budget; attachCache ties it to the
        // activity's support fragment manager.
        configBuilder.setMemoryPercent(0.25f);

        myImageLoader = new ThumbnailTask(getActivity(), thumbSize, options);
        myImageLoader.setDefaultImage(R.drawable.default_empty_photo);
        myImageLoader.attachCache(((AppCompatActivity) getActivity()).getSupportFragmentManager(), configBuilder);

        if (albumModels == null) {
            loadImageData();
        }

        if (selectedImageModelList == null) {
            selectedImageModelList = new ArrayList<>();
        }

        if (screenWidth == 0) {
            screenWidth = CorePhotoApplication.getScreenWidth(getActivity());
        }

        if (screenHeight == 0) {
            screenHeight = CorePhotoApplication.getScreenHeight(getActivity());
        }

        // Must run after albumModels and myImageLoader exist, because the adapter is built from
        // both.
        createPhotoSelectorAdapter(screenWidth / 4);
        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/NoticiaText-Regular.ttf");
        photoSelectorAdapter.setTypeface(typeface);

        selectedPhotoDrawable = getResources().getDrawable(R.drawable.selected_photo_border);
        photoSelectorAdapter.setSelectedBackground(selectedPhotoDrawable);

        Bundle b = getArguments();
        if (b != null) {
            maxNumOfSelected = b.getInt(EXTRA_MAX_COUNT);
            action = b.getString(EXTRA_ACTION);
            specificPath = b.getString(EXTRA_SPECIFIC_PATH);

            // Finds the first album whose first photo's file path contains specificPath; i also
            // counts skipped albums, so it stays equal to the list index.
            if (specificPath != null) {
                int i = 0;
                for (Album model : albumModels) {
                    if (model != null && model.photos.size() > 0) {

                        Photo imageModel = model.photos.get(0);
                        String path = FileUtils.getPathFromUri(getActivity(), getUriFromId(imageModel));

                        if (path != null && path.contains(specificPath)) {
                            photoSelectorAdapter.setDefaultPosition(i);
                            getActivity().setTitle(model.name);
                            break;
                        }
                    }
                    i++;
                }
            }
        } else {
            maxNumOfSelected = 15;
            action = "ACTION_MULTIPLE_PICK";
        }
    }

    protected void createPhotoSelectorAdapter(int screenWidth) {
        photoSelectorAdapter = new AlbumAdapter(myImageLoader, getActivity(), onImageClickListener, albumModels, screenWidth);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so no layout params come from the fragment's container.
        View parentView = inflater.inflate(R.layout.frag_multi_photo_selector, null);

        Toolbar toolbar = (Toolbar) parentView.findViewById(R.id.toolbar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        photoRv = (RecyclerView) parentView.findViewById(R.id.photo_grid_rv);
        // Opened on a specific path, the grid shows at once; otherwise the album list comes first.
        if (specificPath != null) {
            photoRv.setLayoutManager(gridLayoutManager);
        } else {
            photoRv.setLayoutManager(linearLayoutManager);
        }

        photoRv.setAdapter(photoSelectorAdapter);
        photoRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Image loading is paused only while a fling settles, unless scroll loading is
                // turned on; any other state resumes it.
                if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    if (!AppSettings.isScrollLoadingEnabled()) {
                        myImageLoader.setScrolling(true);
                    }
                } else {
                    myImageLoader.setScrolling(false);
                }
            }
        });

        if (action.contains("ACTION_MULTIPLE_PICK")) {
            footerLl = (LinearLayout) parentView.findViewById(R.id.footer);

            footerSelectedHsv = (HorizontalScrollView) footerLl.findViewById(R.id.footer_selected_hsv);
            footerSelectedLl = (LinearLayout) footerLl.findViewById(R.id.footer_selected_ll);

            final LinearLayout footer = (LinearLayout) parentView.findViewById(R.id.footer);
            // Sizes the count button to 90% of the footer height (100 px gives 90) once the footer
            // has a real height; the listener stays until then. footerCountBtn is assigned below,
            // before any layout pass runs.
            footer.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        public void onGlobalLayout() {
                            int height = footer.getHeight();
                            if (height != 0) {
                                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) footerCountBtn.getLayoutParams();
                                params.width = (int) (height * 0.9);
                                params.height = (int) (height * 0.9);
                                footerCountBtn.setLayoutParams(params);

                                // The hidden button of collage mode keeps the width of 0 set below.
                                footerCountBtnWidth = footerCountBtn.getVisibility() == View.GONE ? 0 : params.width;

                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                    footerCountBtn.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                } else {
                                    footerCountBtn.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                }
                            }
                        }
                    });

            footerCountBtn = (Button) parentView.findViewById(R.id.footer_count_btn);

            // Collage mode hides the button and shows the count in the header; confirmation is
            // left to the collage layout and onCollageBtnClick.
            if (action.equals("ACTION_MULTIPLE_PICK_FOR_COLLAGE")) {
                footerCountBtn.setVisibility(View.GONE);
                footerCountBtnWidth = 0;

                headerCountTv = (TextView) parentView.findViewById(R.id.header_count_tv);
                headerCountTv.setVisibility(View.VISIBLE);
                headerCountTv.setText(selectedImageModelList.size() + " / " + maxNumOfSelected);

                View collageLayout = parentView.findViewById(R.id.footer_collage_ll);
                collageLayout.setVisibility(View.VISIBLE);
            } else {
                // In plain multiple pick the count button is also the confirm button.
                footerCountBtn.setText(selectedImageModelList.size() + " / " + maxNumOfSelected);
                footerCountBtn.setOnClickListener(onOkClickListener);
            }
        } else {
            // Single pick has no footer; a gallery header lets the user pick through the activity,
            // whose result comes back via onGalleryPhotoSelect.
            View footer = parentView.findViewById(R.id.footer);
            footer.setVisibility(View.GONE);

            View headerGalleryLayout = parentView.findViewById(R.id.header_gallery);
            headerGalleryLayout.setVisibility(View.VISIBLE);
            headerGalleryLayout.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (getActivity() != null) {
                                ((MultiPhotoSelectorActivity) getActivity()).pickGalleryPhoto();
                            }
                        }
                    }
            );
        }
        // Runs last so subclasses see the fully set up view.
        initAdv(parentView);
        return parentView;
    }

    protected void initAdv(View parentView) {
        // Hook for subclasses; does nothing by default.
    }

    protected void loadImageData() {
        albumModels = new ArrayList<>();
        String[] thumbnailCol = new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.ORIENTATION};

        // Injected into the selection to group rows by the first two columns
        String where = "1) GROUP BY 1,(2";

        // Rows come newest modified first, so each album holds its photos in that order and the
        // first photo is its newest.
        Cursor cur = getActivity().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, thumbnailCol, where, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        if (cur != null) {

            if (cur.moveToFirst()) {
                // Column indexes are looked up once, before the loop, and reused for every row.
                int columnName = cur.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
                int columnAlbumId = cur.getColumnIndex(MediaStore.Images.Media.BUCKET_ID);
                int imageId = cur.getColumnIndex(MediaStore.Images.Media._ID);
                int orientationId = cur.getColumnIndex(MediaStore.Images.Media.ORIENTATION);

                do {
                    int albumId = cur.getInt(columnAlbumId);
                    // A linear search over the albums built so far; a new bucket id creates and
                    // registers a new album.
                    Album model = findAlbumModelById(albumId);

                    if (model == null) {
                        model = new Album();
                        // findAlbumModelById matches on bucketId.
                        model.bucketId = albumId;
                        model.name = cur.getString(columnName);
                        albumModels.add(model);
                    }

                    Photo photoModel = new Photo();
                    photoModel.bucketId = albumId;
                    photoModel.id = cur.getLong(imageId);
                    photoModel.orientation = cur.getInt(orientationId);
                    photoModel.index = 0;
                    model.addPhoto(photoModel);
                } while (cur.moveToNext());
            }
            cur.close();
        }

        // Albums are reordered by Album's own ordering, so list order does not follow the query
        // order.
        Collections.sort(albumModels);

    }

    /**
     * Returns null when no album has this bucket id.
     */
    protected Album findAlbumModelById(int albumId) {
        Iterator<Album> iterator = albumModels.iterator();
        while (iterator.hasNext()) {
            Album model = iterator.next();
            if (albumId == model.bucketId) {
                return model;
            }
        }
        return null;
    }

    /**
     * Only blocks further picks; nothing is sent to the activity here.
     */
    public void onCollageBtnClick() {
        isOkBtnClicked = true;
    }

    /** Picks are allowed again after the activity refused the selection. */
    public void cancelOkClick() {
        isOkBtnClicked = false;
    }

    @Override
    public void onDestroy() {
        // The loader is released and dropped here, so it must not be used after onDestroy.
        myImageLoader.release();
        myImageLoader = null;
        super.onDestroy();
    }

    /**
     * Returns the list the fragment itself keeps changing, not a copy.
     */
    public List<Photo> getSelectedImageModelList() {
        return selectedImageModelList;
    }

    protected void loadFooterThumb(Photo imageModel, ImageView imageView) {
        // The photo id doubles as the cache key, and the array passes 0, the id, the orientation
        // and the decode options to the loader.
        myImageLoader.loadImage(String.valueOf(imageModel.id), new Object[]{0, imageModel.id, imageModel.orientation, options}, imageView);
    }

    protected Uri getUriFromId(Photo imageModel) {
        // Builds the MediaStore content URI by appending the photo id to the external images URI.
        return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Long.toString(imageModel.id));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Scrolling is cleared before pausing, and pending cache writes are flushed while the
        // fragment is hidden.
        myImageLoader.setScrolling(false);
        myImageLoader.setPaused(true);
        myImageLoader.flush();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Coming back means the activity did not finish, so picks are allowed again; the refresh
        // redraws badges and borders from the Photo counts.
        isOkBtnClicked = false;
        myImageLoader.setPaused(false);
        if (photoSelectorAdapter != null) {
            photoSelectorAdapter.notifyDataSetChanged();
        }
    }

    /**
     * A gallery pick becomes a path-only Photo, passes a count of 1 and is sent to the activity at
     * once, like a single pick.
     */
    public void onGalleryPhotoSelect(String path) {
        if (!isOkBtnClicked) {
            Photo photo = new Photo();
            photo.path = path;
            PhotoSelectorHelper.processSelectedPhoto(photo, getActivity(), screenWidth, screenHeight, 1, (PhotoSelectorHelper.SelectionCallback) getActivity());
            selectedImageModelList.add(photo);
            onOkClickListener.onClick(null);
        }
    }
}
