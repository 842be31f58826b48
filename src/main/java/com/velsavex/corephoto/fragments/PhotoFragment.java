/*
 * Shows one photo file in a zoomable ImageViewTouch that is fitted to the screen. onCreate turns
 * the path and sample size from the arguments into a File, RGB_565 decode options and a
 * placeholder bitmap. onCreateView hands them to ImageLoader, and loadPhoto repeats that load on
 * demand. With no path, every load step is skipped.
 */
package com.velsavex.corephoto.fragments;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velsavex.corephoto.R;
import com.velsavex.corephoto.thumbnail.ImageLoader;
import com.velsavex.corephoto.util.BitmapScaler;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;

import java.io.File;

public class PhotoFragment extends ListFragment {
	
	protected ImageViewTouch photoView;
	
	protected File photoFile;
	private BitmapFactory.Options decodeOptions;
	private Bitmap placeholderBitmap;
	
	/**
	 * Reloads the photo after recycling the view's background drawable; photoView is set only in
	 * onCreateView, so this needs that method to have run first.
	 */
	public void loadPhoto() {
		if (photoFile != null) {
			photoView.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
			BitmapScaler.recycleDrawable(photoView.getBackground());
			ImageLoader.displayFile(getActivity().getApplication(), photoFile.getAbsolutePath(), photoView, placeholderBitmap, decodeOptions);
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String photoPath = getArguments().getString("BUNDLE_PATH");
		int inSampleSize = getArguments().getInt("BUNDLE_IN_SAMPLE_SIZE");
		if (photoPath != null) {
			this.photoFile = new File(photoPath);
			decodeOptions = new BitmapFactory.Options();
			// RGB_565 takes 2 bytes per pixel instead of 4, and a sample size of 4 cuts each side
			// to a quarter, giving 16 times fewer pixels.
			decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;
			decodeOptions.inSampleSize = inSampleSize;
			placeholderBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.default_empty_photo);
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_photo, container, false);
		photoView = (ImageViewTouch) view.findViewById(R.id.photo_iv);
		if (photoFile != null) {
			photoView.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
			ImageLoader.displayFile(getActivity().getApplication(), photoFile.getAbsolutePath(), photoView, placeholderBitmap, decodeOptions);
		}
		return view;
	}
	
	@Override
	public void onDestroyView() {
		Log.d("PhotoFragment", "onDestroyView()");
		// Recycles the background drawable as the view goes away; the null check covers a view
		// that was never created.
		if (photoView != null) {
			BitmapScaler.recycleDrawable(photoView.getBackground());
		}
		super.onDestroyView();
	}
	
}
