package com.velsavex.corephoto.view.album.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velsavex.corephoto.AppResources;
import com.velsavex.corephoto.thumbnail.ImageLoader;
import com.velsavex.corephoto.view.album.model.Album;
import com.velsavex.corephoto.view.album.model.Photo;

import java.util.List;

/**
 * Shows either the album list or the photos of one album; selectedPosition -1 means the album
 * list, any other value indexes items and switches to that album's photos.
 */
public class AlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected ImageLoader imageLoader;
    protected Context context;
    protected List<Album> items;
    protected int selectedPosition;
    protected View.OnClickListener itemClickListener;
    protected int itemSize;
    private int defaultPosition;
    private Typeface _typeface;
    private Drawable selectedBackground;


    public AlbumAdapter(ImageLoader imageLoader, Context context,
                        View.OnClickListener itemClickListener, List<Album> items, int itemSize) {
        this.context = context;
        this.imageLoader = imageLoader;
        this.itemClickListener = itemClickListener;
        this.items = items;
        this.itemSize = itemSize;
        // -1 is the value getItemCount and getItemViewType read as "album list", so a new adapter
        // starts there.
        this.defaultPosition = -1;
        this.selectedPosition = defaultPosition;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setDefaultPosition(int defaultPosition) {
        this.defaultPosition = defaultPosition;
    }

    public void setTypeface(Typeface typeface) {
        _typeface = typeface;
    }

    public void setSelectedBackground(Drawable d) {
        selectedBackground = d;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    /**
     * Returns true when already at the default position, so a caller can tell that nothing was
     * undone; otherwise resets and redraws all rows.
     */
    public boolean clearSelection() {
        boolean isDefault = selectedPosition == defaultPosition ? true : false;
        if (!isDefault) {
            selectedPosition = defaultPosition;
            notifyDataSetChanged();
        }
        return isDefault;
    }


    @Override
    public int getItemCount() {
        // In photo mode the row count is the selected album's photo count, so selectedPosition
        // must be a valid index into items or this throws.
        return selectedPosition == -1 ? items.size() : (items.get(selectedPosition)).getPhotoCount();
    }


    @Override
    public int getItemViewType(int position) {
        // View type 0 is an album row and 1 a photo row; onCreateViewHolder switches on these same
        // values.
        return selectedPosition == -1 ? 0 : 1;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder != null) {
            if (holder instanceof AlbumHolder) {
                Album album = items.get(position);
                ((AlbumHolder) holder).nameView.setText(album.name);
                ((AlbumHolder) holder).countView.setText(String.valueOf(album.getPhotoCount()));
                if (imageLoader != null) {
                    // Uses the first photo as the album cover; getPhoto returns null for an album
                    // with no photos, so an empty album reaches .id on null here.
                    imageLoader.loadImage(String.valueOf(album.getPhoto(0).id),
                            new Object[]{0, album.getPhoto(0).id, album.getPhoto(0).orientation},
                            ((AlbumHolder) holder).thumbnail);
                }
                // The tag carries the bound model so the shared click listener can tell which
                // album or photo was tapped.
                holder.itemView.setTag(album);
            } else if (holder instanceof PhotoHolder) {
                Photo photo = items.get(selectedPosition).getPhoto(position);
                // Only photos picked at least once show a count badge and the selected background;
                // the else branch resets both because holders are recycled.
                if (photo.selectedCount > 0) {
                    ((PhotoHolder) holder).countView.setVisibility(View.VISIBLE);
                    ((PhotoHolder) holder).countView.setText(String.valueOf(photo.selectedCount));
                    holder.itemView.setBackground(selectedBackground);
                } else {
                    ((PhotoHolder) holder).countView.setVisibility(View.GONE);
                    holder.itemView.setBackground(null);
                }

                if (imageLoader != null) {
                    imageLoader.loadImage(String.valueOf(photo.id),
                            new Object[]{0, photo.id, photo.orientation}, ((PhotoHolder) holder).thumbnail);
                }
                holder.itemView.setTag(photo);
            }
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View v;
        if (viewType == 0) {
            v = LayoutInflater.from(parent.getContext())
                    .inflate(AppResources.Layouts.item_selector_album, parent, false);
            holder = new AlbumHolder(v, itemClickListener);
            // The cast assumes the thumbnail's parent in the album layout is a LinearLayout.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ((AlbumHolder) holder).thumbnail.getLayoutParams();
            layoutParams.width = itemSize;
            layoutParams.height = itemSize;
            ((AlbumHolder) holder).thumbnail.setLayoutParams(layoutParams);
            if (_typeface != null) {
                ((AlbumHolder) holder).nameView.setTypeface(_typeface);
                ((AlbumHolder) holder).countView.setTypeface(_typeface);
            }
        } else if (viewType == 1) {
            v = LayoutInflater.from(parent.getContext())
                    .inflate(AppResources.Layouts.item_selector_photo, parent, false);

            // The 5 px margins on each side make the cell itemSize - 10 wide and high, so with
            // margins it fills exactly itemSize; e.g. itemSize 200 gives a 190 px cell.
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) v.getLayoutParams();
            layoutParams.setMargins(5, 5, 5, 5);
            layoutParams.width = itemSize - 10;
            layoutParams.height = itemSize - 10;
            v.setLayoutParams(layoutParams);

            holder = new PhotoHolder(v, itemClickListener);


            ((PhotoHolder) holder).countView.setWidth((int) (itemSize * 0.3));
            ((PhotoHolder) holder).countView.setHeight((int) (itemSize * 0.3));
        }

        // Stays null for any view type other than 0 or 1.
        return holder;
    }


    protected static class AlbumHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public TextView nameView;
        public TextView countView;

        AlbumHolder(View itemView, View.OnClickListener listener) {
            super(itemView);
            thumbnail = (ImageView) itemView.findViewById(AppResources.Ids.item_selector_iv);
            nameView = (TextView) itemView.findViewById(AppResources.Ids.item_selector_name_tv);
            countView = (TextView) itemView.findViewById(AppResources.Ids.item_selector_count_tv);
            itemView.setOnClickListener(listener);
        }
    }

    protected static class PhotoHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public TextView countView;

        protected PhotoHolder(View item, View.OnClickListener listener) {
            super(item);
            thumbnail = (ImageView) item.findViewById(AppResources.Ids.item_selector_iv);
            countView = (TextView) item.findViewById(AppResources.Ids.item_count_tv);
            item.setOnClickListener(listener);
        }
    }
}
