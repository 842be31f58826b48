/*
 * Shows one page of the home cover pager. onCreate reads the resource id, app name, page index,
 * screen size and sample size from the arguments, and onCreateView decodes and shows the page
 * image. Page 0 uses a cover JPEG saved in the app's files directory if there is one, and
 * otherwise the bundled resource; every other page shows the resource plus the app name. Tapping
 * the image calls showControls on the parent fragment, so this fragment must be hosted as a child
 * of a HomePagerFragment.
 */
package com.velsavex.corephoto.fragments;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velsavex.corephoto.R;
import com.velsavex.corephoto.CorePhotoApplication;
import com.velsavex.corephoto.util.AppUtils;

import java.io.File;

public class CoverFragment extends Fragment {
	
	private String appName;
	private int resourceId;
	private int inSampleSize;
	private int screenWidth;
	private int screenHeight;
	private int index;
	
	/**
	 * Decodes the bundled resource at the given sample size; a size of 2 halves each side, so a
	 * 2000x1000 image becomes 1000x500. Devices the application reports as large-memory get 4
	 * bytes per pixel (ARGB_8888) and others get 2 (RGB_565). With no attached activity the
	 * smaller format is used.
	 */
	private Bitmap decodeBitmap(int inSampleSize) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inSampleSize = inSampleSize;
		if (getActivity() != null && CorePhotoApplication.isLargeMem(getActivity())) {
			opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
		} else {
			opts.inPreferredConfig = Bitmap.Config.RGB_565;
		}
		return BitmapFactory.decodeResource(getResources(), resourceId, opts);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		resourceId = getArguments().getInt("BUNDLE_RESOURCE_ID");
		appName = getArguments().getString("BUNDLE_APP_NAME");
		index = getArguments().getInt("BUNDLE_INDEX");
		
		screenWidth = getArguments().getInt("BUNDLE_SCREEN_W");
		screenHeight = getArguments().getInt("BUNDLE_SCREEN_H");
		inSampleSize = getArguments().getInt("BUNDLE_IN_SAMPLE_SIZE");
	}
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.frag_home_cover, container, false);
		ImageView iv = (ImageView) v.findViewById(R.id.cover_page_iv);
		Bitmap bitmap = null;
		if (index == 0) {
			// cover photo
			File coverFile = new File(getActivity().getFilesDir(), ".cover.jpg");
			if (coverFile.exists()) {
				// The saved cover is requested at the full screen width but only half the screen
				// height, for example 1080 by 960 on a 1080x1920 screen.
				bitmap = AppUtils.decodeScaledFile(coverFile.getAbsolutePath(), screenWidth, screenHeight / 2);
			} else {
				bitmap = decodeBitmap(inSampleSize);
			}
		} else {
			bitmap = decodeBitmap(inSampleSize);
			TextView appNameTv = (TextView) v.findViewById(R.id.cover_page_tv);
			appNameTv.setText(appName);
		}
		iv.setImageBitmap(bitmap);
		// The cast assumes the parent fragment is a HomePagerFragment; each tap toggles its
		// controls.
		iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((HomePagerFragment)getParentFragment()).showControls();
			}
		});
		return v;
	}
	
}
