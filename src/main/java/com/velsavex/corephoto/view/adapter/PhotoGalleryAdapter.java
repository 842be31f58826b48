/*
 * Base gallery adapter that counts the entries in a shared list and, through renderPhotoView,
 * binds a file's thumbnail into a recycled item_photo cell via ImageLoader. The decode options and
 * a placeholder bitmap are built once in the constructor and reused for every cell. setItemSize
 * must be given a nonzero height before any image is loaded.
 */
package com.velsavex.corephoto.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.velsavex.corephoto.R;
import com.velsavex.corephoto.CorePhotoApplication;
import com.velsavex.corephoto.thumbnail.ImageLoader;

import java.io.File;
import java.util.List;

public class PhotoGalleryAdapter extends BaseAdapter {
    protected static final String TAG = "GalleryAdapter";

    protected Activity activity;

    /**
     * Held by reference, so changes to the caller's list show up in getCount after
     * notifyDataSetChanged.
     */
    protected List<Object> filesWithAd;
    protected BitmapFactory.Options options;
    protected Bitmap placeHolder;

    /**
     * Zero until setItemSize is called; while it is zero, renderPhotoView neither resizes cells
     * nor loads images.
     */
    protected int itemSize;

    public PhotoGalleryAdapter(Activity activity, List<Object> presetList) {
        super();
        this.activity = activity;
        this.filesWithAd = presetList;

        options = new BitmapFactory.Options();
        // RGB_565 uses two bytes per pixel instead of four, halving thumbnail memory.
        options.inPreferredConfig = Bitmap.Config.RGB_565;

        int sampleSize = 2;
        // A list of more than six entries on a device that is not large-memory gets sample size 4,
        // a quarter of each dimension; for example, a 400 by 400 image then decodes as 100 by 100.
        if (!CorePhotoApplication.isLargeMem(activity) && presetList.size() > 6) {
            sampleSize = 4;
        }

        options.inSampleSize = sampleSize;

        //Initial the placeHolder
        placeHolder = BitmapFactory.decodeResource(activity.getResources(), R.drawable.default_empty_photo);
    }

    @Override
    public int getCount() {
        return filesWithAd == null ? 0 : filesWithAd.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return null;
    }

    protected View renderPhotoView(View convertView, ViewGroup parent, final File file) {
        LayoutInflater inflater;
        ThumbHolder holder;

        // Only a view tagged with a ThumbHolder is reused; anything else, including null, gets a
        // fresh inflation, so the holder always matches the view.
        if (convertView != null && convertView.getTag() != null && convertView.getTag() instanceof ThumbHolder) {
            holder = (ThumbHolder) convertView.getTag();
        } else {
            inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_photo, parent, false);
            holder = new ThumbHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.photo_iv);
            convertView.setTag(holder);
        }

        if (0 != itemSize && convertView.getLayoutParams() != null) {
            // The cast assumes the parent is an AbsListView, such as a grid.
            AbsListView.LayoutParams params = (AbsListView.LayoutParams) convertView.getLayoutParams();
            // Layout params are reassigned only when the height differs, which avoids a layout
            // request for cells already at the right size.
            if (params != null && params.height != itemSize) {
                params.height = itemSize;
                convertView.setLayoutParams(params);
            }

            ImageLoader.displayFile(activity.getApplication(), file.getAbsolutePath(), holder.imageView,
                    placeHolder, options);
        }

        return convertView;
    }

    /**
     * Set the height of each item
     *
     * @param size int
     */
    public void setItemSize(int size) {
        itemSize = size;
    }

    static class ThumbHolder {
        ImageView imageView;
    }
}
