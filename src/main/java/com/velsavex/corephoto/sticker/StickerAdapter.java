/*
 * Shows one sticker folder as a grid of square thumbnails and toggles stickers in or out of a
 * selection. Selections are stored per folder in a map shared with the caller, and the limit
 * counts entries across every folder in that map. Each click updates the shared list and the
 * highlight, then reports the new total to the fragment. onCreateViewHolder and onBindViewHolder
 * delegate to the create and bind methods, which size each cell and set its highlight and image.
 */
package com.velsavex.corephoto.sticker;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velsavex.corephoto.R;
import com.velsavex.corephoto.CorePhotoApplication;
import com.velsavex.corephoto.fragments.StickerPagerFragment;
import com.velsavex.corephoto.thumbnail.ImageLoader;
import com.velsavex.corephoto.util.AppUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class StickerAdapter extends RecyclerView.Adapter {
    private Activity activity;
    private String folderName;
    private String[] stickerNames;
    private StickerPagerFragment fragment;
    /**
     * The list stored in selectionMap for this folder; changes to it are visible through the
     * shared map.
     */
    private List<String> selected;

    /**
     * Limit on the total of selections across all folders, not only this one.
     */
    private int maxSelectable;
    private Map<String, List<String>> selectionMap;
    private int thumbSize;
    private int thumbPadding;
    private int decodeScale;
    private Bitmap emptyBitmap;

    public StickerAdapter(StickerPagerFragment stickerFragment,
                          ArrayMap<String, List<String>> selectionMap, int maxSelectable,
                          String folderName, String[] stickerNames) {
        this.folderName = folderName;
        this.stickerNames = stickerNames;
        this.maxSelectable = maxSelectable;
        this.selectionMap = selectionMap;
        this.selected = selectionMap.get(folderName);
        // A new list is put into the map so that later clicks update the map's entry directly.
        if (this.selected == null) {
            selected = new ArrayList<>();
            selectionMap.put(folderName, selected);
        }
        this.activity = stickerFragment.getActivity();
        this.fragment = stickerFragment;
        emptyBitmap = BitmapFactory.decodeResource(activity.getResources(),
                R.drawable.default_empty_photo);

        int screenWidth = CorePhotoApplication.getScreenWidth(this.activity);

        // thumbnail size and padding are derived from the screen width
        thumbSize = (int) (screenWidth * 0.8 / 4);
        thumbPadding = (int) (screenWidth * 0.05 / 4);

        // Passed to ImageLoader.displayCached() for every thumbnail; it becomes 4 when
        // CorePhotoApplication.isTrimMem() returns true.
        decodeScale = 2;
        if (CorePhotoApplication.isTrimMem(activity))
            decodeScale = 4;
    }

    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int size = countSelected();
            // Once the limit is reached, clicks on unselected stickers only show the toast; a
            // selected sticker can still be deselected.
            if (size < maxSelectable || selected.contains(stickerNames[(Integer) v.getTag()])) {
                String name = stickerNames[(Integer) v.getTag()];
                if (selected.contains(name)) {
                    selected.remove(name);
                    size--;
                    v.setBackgroundResource(R.drawable.btn_clickable_bg);
                } else {
                    selected.add(name);
                    size++;
                    // Translucent white marks a selected sticker; bindItem() uses the same colour
                    // so recycled views stay in step.
                    v.setBackgroundColor(0xA0FFFFFF);
                }
            } else {
                AppUtils.showCenteredToast(activity, activity.getString(R.string.str_max_sticker, maxSelectable));
            }
            // Called on every click, so after a refused click the fragment still receives the
            // unchanged total.
            fragment.updateCount(size);
        }
    };

    /**
     * Sums the list sizes of all folders in the map and skips null lists; an empty or null map
     * gives 0.
     */
    private int countSelected() {
        int size = 0;
        if (selectionMap != null) {
            for (Map.Entry<String, List<String>> entry : selectionMap.entrySet()) {
                if (entry.getValue() != null)
                    size += entry.getValue().size();
            }
        }
        return size;
    }

    public StickerViewHolder createStickerViewHolder(ViewGroup parent, int viewType) {
        ImageView v = new ImageView(parent.getContext());
        RecyclerView.LayoutParams layout = new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        // Both sides use thumbSize, and the same padding is used as margin outside the cell and
        // padding inside it.
        layout.width = thumbSize;
        layout.height = thumbSize;
        layout.setMargins(thumbPadding, thumbPadding, thumbPadding, thumbPadding);
        v.setPadding(thumbPadding, thumbPadding, thumbPadding, thumbPadding);
        v.setLayoutParams(layout);
        return new StickerViewHolder(v, itemClickListener);
    }

    //also set selection highlight
    public void bindItem(StickerViewHolder viewHolder, int position) {
        String stickerName = stickerNames[position];
        if (selected.contains(stickerName))
            viewHolder.itemView.setBackgroundColor(0xA0FFFFFF);
        else
            viewHolder.itemView.setBackgroundResource(R.drawable.btn_clickable_bg);
        // Images load from an asset path formed from the folder and sticker name, with emptyBitmap
        // as the placeholder.
        ImageLoader.displayCached(activity, "thumbs/stickers/" + folderName + "/" + stickerName,
                viewHolder.thumbView, emptyBitmap, decodeScale);
        viewHolder.thumbView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return stickerNames.length;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        StickerViewHolder vh = (StickerViewHolder) holder;
        bindItem(vh, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createStickerViewHolder(parent, viewType);
    }

    /**
     * This ViewHolder has access to view item of RecycleView
     */
    public static class StickerViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbView;

        public StickerViewHolder(View v, View.OnClickListener listener) {
            super(v);
            // The item view is expected to be an ImageView, which createStickerViewHolder()
            // guarantees.
            thumbView = (ImageView) v;
            v.setOnClickListener(listener);
        }
    }
}
