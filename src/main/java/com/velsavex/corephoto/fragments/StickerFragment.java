/*
 * Picks stickers: it lists the asset folders under thumbs/stickers/menu and shows one thumbnail
 * per folder in a horizontal strip and one ViewPager page per folder. Both stay in sync through
 * selectedIndex, which is saved in Preferences. Child pages add choices to the shared stickerMap,
 * which they get through getStickerMap. Done turns the map into asset paths, gives them to the
 * callback and pops the back stack, while Cancel only pops. onCreate must run before onCreateView,
 * because it loads the folder names and builds the pager adapter.
 */
package com.velsavex.corephoto.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.util.ArrayMap;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velsavex.corephoto.R;
import com.velsavex.corephoto.CorePhotoApplication;
import com.velsavex.corephoto.sticker.StickerPagerAdapter;
import com.velsavex.corephoto.log.Logger;
import com.velsavex.corephoto.thumbnail.ImageLoader;
import com.velsavex.corephoto.util.Preferences;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class StickerFragment extends Fragment implements View.OnClickListener
{
	public interface StickerSelectionListener
	{
		void onStickersSelected(String[] stickers);
	}
	
	/**
	 * Keys are folder names and values are the file names chosen in that folder; Done builds paths
	 * as "thumbs/stickers/<key>/<name>". onDestroy clears it.
	 */
	private ArrayMap<String, List<String>> stickerMap;
	
	private int maxStickerCount;
	private TextView countText;
	
	private String[] folderNames;
	private View.OnClickListener thumbClickListener = new View.OnClickListener()
	{
		public void onClick(View view)
		{
			// A thumbnail's id equals its folder index, so the id can be used directly as the
			// pager position.
			selectedIndex = view.getId();
			StickerFragment.this.stickerPager.setCurrentItem(selectedIndex);
			updateSelection();
		}
	};
	
	private LinearLayout stickerList;
	private HorizontalScrollView stickerScroll;
	private ViewPager stickerPager;
	private StickerPagerAdapter pagerAdapter;
	
	private int selectedIndex;
	private int screenWidth;
	private int thumbSize;
	
	private StickerSelectionListener callback;

	private void addThumbnails()
	{
		// All thumbnails share one square LayoutParams of side thumbSize with 10px margins.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.width = thumbSize;
		layoutParams.height = thumbSize;
		layoutParams.setMargins(10, 10, 10, 10);
		int i = 0;
		int count = this.folderNames.length;
		int k = 0;
		while (k < count)
		{
			String folderName = this.folderNames[k];
			ImageView thumbView = new ImageView(getActivity());
			thumbView.setPadding(20, 10, 20, 10);
			thumbView.setLayoutParams(layoutParams);
			// i always equals k, so ids run 0..count-1 in folder order.
			thumbView.setId(i);
			thumbView.setOnClickListener(this.thumbClickListener);
			thumbView.setBackgroundResource(R.drawable.btn_clickable_bg);
			ImageLoader.displayCached(getActivity(), "thumbs/stickers/menu/" + folderName, thumbView, null, 2);
			stickerList.addView(thumbView);
			i += 1;
			++k;
		}
	}

	/**
	 * Clears every thumbnail background, highlights the selected one in translucent white, and
	 * nudges the strip. For example, with left=1200, scrollX=0 and screenWidth=1080, 1200 > 1080,
	 * so it scrolls right by two thumbnail widths; with left=100 and scrollX=300 it scrolls left
	 * by one width.
	 */
	private void updateSelection()
	{
		// onPageSelected can fire before onCreateView has assigned stickerList.
		if (stickerList == null)
			return;
		int count = this.stickerList.getChildCount();
		int j = 0;
		while (j < count)
		{
			View thumbView = this.stickerList.getChildAt(j);
			thumbView.setBackgroundColor(Color.TRANSPARENT);
			if (j == this.selectedIndex)
			{
				thumbView.setBackgroundColor(0xA0FFFFFF);
				int left = thumbView.getLeft();
				int scrollX = this.stickerScroll.getScrollX();
				Logger.debug("FragmentStickers", "left:" + left + " scrollX:" + scrollX);
				if (left - scrollX > this.screenWidth)
				{
					this.stickerScroll.scrollBy(thumbView.getWidth() * 2, 0);
				}
				else if (left < scrollX)
				{
					this.stickerScroll.scrollBy(-thumbView.getWidth(), 0);
				}
			}
			++j;
		}
		// The next time the picker opens, onCreate restores this category.
		Preferences.getInstance().putInt("STICKER_CATEGORY_INDEX", this.selectedIndex);
	}

	public ArrayMap<String, List<String>> getStickerMap()
	{
		return stickerMap;
	}

	public void updateCountText(int num)
	{
		// Works only after onCreateView has assigned countText.
		this.countText.setText(num + " / " + this.maxStickerCount);
	}
	
	public void setCallback(StickerSelectionListener callback) {
		this.callback = callback;
	}

	private void loadFolderNames()
	{
		try
		{
			// Each entry directly under this asset path becomes one category.
			this.folderNames = getActivity().getAssets().list("thumbs/stickers/menu");
			return;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public int getMaxStickerCount()
	{
		return maxStickerCount;
	}

	public void onClick(View view)
	{
		int id = view.getId();

		if (id == R.id.action_cancel)
		{
			if (getActivity() != null)
				getActivity().getSupportFragmentManager().popBackStack();
		} else if (id == R.id.action_done)
		{
			List<String> arrayList = new ArrayList<>();
			// Flattens every folder's selections into full asset paths, in map order.
			for (Map.Entry<String, List<String>> entry : stickerMap.entrySet())
			{
				String key = entry.getKey();
				Iterator<String> iterator = entry.getValue().iterator();
				while (iterator.hasNext())
					arrayList.add("thumbs/stickers/" + key + "/" + iterator.next());
			}
			// The callback is optional, and the fragment pops whether or not one is set.
			if (callback != null)
				callback.onStickersSelected(arrayList.toArray(new String[arrayList.size()]));
			if (getActivity() != null)
				getActivity().getSupportFragmentManager().popBackStack();
		}
	}

	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		if (stickerMap == null)
			stickerMap = new ArrayMap<>();
		if (folderNames == null)
			loadFolderNames();

		// Computed once per instance; six thumbnails span the screen width, so 1080px gives
		// thumbSize 180.
		if (thumbSize == 0)
		{
			screenWidth = CorePhotoApplication.getScreenWidth(getActivity());
			thumbSize = (screenWidth / 6);
		}

		// Bundle.getInt gives 0 if the argument is missing.
		maxStickerCount = getArguments().getInt("MAX_STICKER_COUNT");
		Preferences preferences = Preferences.getInstance();

		// The Preferences singleton may not exist yet, so obtainInstance creates it before the
		// read.
		if (preferences == null)
		{
			Preferences.obtainInstance(getActivity());
			preferences = Preferences.getInstance();
		}

		selectedIndex = preferences.getInt("STICKER_CATEGORY_INDEX", 0);
		// A saved index beyond the current folder count falls back to the first category.
		if (selectedIndex >= folderNames.length)
			selectedIndex = 0;

		pagerAdapter = new StickerPagerAdapter(getChildFragmentManager(), getActivity(), folderNames);
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		Logger.debug("FragmentStickers", "onCreateView() Starts");
		View rootView = inflater.inflate(R.layout.frag_editor_sticker, container, false);

		stickerScroll = (HorizontalScrollView)rootView.findViewById(R.id.stickers_list_hsv);

		rootView.findViewById(R.id.action_cancel).setOnClickListener(this);
		rootView.findViewById(R.id.action_done).setOnClickListener(this);
		countText = ((TextView)rootView.findViewById(R.id.action_text));

		stickerPager = ((ViewPager)rootView.findViewById(R.id.stickers_vp));
		stickerPager.setAdapter(pagerAdapter);
		stickerPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{
			public void onPageScrollStateChanged(int state) {}

			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

			public void onPageSelected(int position)
			{
				selectedIndex = position;
				updateSelection();
			}
		});
		// stickerList is still null at this point, so any page callback exits early; the explicit
		// updateSelection after addThumbnails then applies the highlight.
		stickerPager.setCurrentItem(selectedIndex);

		stickerList = ((LinearLayout)rootView.findViewById(R.id.stickers_list_ll));
		addThumbnails();
		updateSelection();
		updateCountText(0);
		Logger.debug("FragmentStickers", "onCreateView() Ends");
		return rootView;
	}

	public void onDestroy()
	{
		if (this.stickerMap != null)
			this.stickerMap.clear();
		super.onDestroy();
	}
}
