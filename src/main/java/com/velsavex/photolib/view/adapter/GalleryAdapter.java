/*
 * Renders a gallery list that mixes native ad entries with image files. Each position is
 * dispatched on its runtime type: ads get a recycled or newly inflated ad row that is sized to
 * itemSize and bound through the shared renderer, and files are passed to the inherited photo
 * renderer. Any item that is neither a NativeAd nor a File will fail at the File cast.
 */
package com.velsavex.photolib.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.velsavex.corephoto.ads.nativead.NativeAdRenderer;
import com.velsavex.corephoto.ads.nativead.NativeAdViewHolder;
import com.velsavex.corephoto.view.adapter.PhotoGalleryAdapter;
import com.velsavex.photolib.R;

import java.io.File;
import java.util.List;

public class GalleryAdapter extends PhotoGalleryAdapter {

	public GalleryAdapter(Activity activity, List<Object> filesWithAd) {
		super (activity,filesWithAd);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// filesWithAd comes from the base adapter and holds both NativeAd and File objects, so the
		// item type decides the row layout.
		Object item = filesWithAd.get(position);
		if (item instanceof NativeAd) {
			NativeAdViewHolder holder;
			NativeAd nativeAd = (NativeAd) item;
			// A recycled photo row has no NativeAdViewHolder tag, so it cannot be reused here and
			// an ad layout is inflated instead.
			if (convertView == null || convertView.getTag() == null || !(convertView.getTag() instanceof NativeAdViewHolder)) {
                // If convertView can't be reused for an ad then inflate the
                // ad layout file
                LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = layoutInflater.inflate(R.layout.item_photo_ads, parent, false);
                holder = new NativeAdViewHolder();
                holder.ratingBar = (RatingBar)convertView.findViewById(R.id.nativeAdStarRating);
                holder.bodyText = (TextView)convertView.findViewById(R.id.nativeAdSocialContext);
                holder.titleText = (TextView)convertView.findViewById(R.id.nativeAdTitle);
                holder.callToActionButton = (Button)convertView.findViewById(R.id.nativeAdCTA);
				holder.mediaView = (MediaView) convertView.findViewById(R.id.nativeAdMv);

				holder.adContainer = (RelativeLayout) convertView.findViewById(R.id.top_ll);
                convertView.setTag(holder);
            } else {
                // Get the NativeAdViewHolder back from the View
                holder = (NativeAdViewHolder) convertView.getTag();
            }

            // Bind the data from the NativeAd into the NativeAdViewHolder
			if (itemSize != 0) {
				// This code only runs once itemSize is nonzero; until then the ad row is returned
				// unbound, with its inflated size.
				AbsListView.LayoutParams params = (AbsListView.LayoutParams) convertView.getLayoutParams();
				// The params are written back only when the height differs, which avoids a
				// needless relayout when a recycled row already has the right size.
				if (params != null && params.height != itemSize) {
					params.height = itemSize;
					convertView.setLayoutParams(params);
				}
				// The same itemSize is passed so that the ad content is fitted to the square-sized
				// cell.
				NativeAdRenderer.bindCompactNativeAd(activity.getApplication(), nativeAd, holder, itemSize);
			}

        } else {
            // Photo rows return directly from the base renderer and bypass the shared return
            // below.
            return renderPhotoView(convertView, parent, (File)item);
        }

		// Reached only for ad rows, whether newly inflated or recycled.
		return convertView;
	}

}
