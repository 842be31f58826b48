/*
 * Shows one page of the sticker picker: the stickers of a single folder in a four-column grid,
 * with names and folder taken from the BUNDLE_STICKERS and BUNDLE_FOLDER_NAME arguments. It must
 * be a child of StickerFragment. It hands the parent's shared selection map and maximum count to
 * StickerAdapter, and it forwards count changes to the parent's counter.
 */
package com.velsavex.corephoto.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velsavex.corephoto.R;
import com.velsavex.corephoto.sticker.StickerAdapter;

public class StickerPagerFragment extends Fragment
{
	private StickerFragment stickerFragment;
	private String[] stickerNames;
	private String folderName;

	public void updateCount(int num)
	{
		// stickerFragment is assigned in onCreateView, so this works only after the view exists.
		this.stickerFragment.updateCountText(num);
	}

	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.stickerNames = getArguments().getStringArray("BUNDLE_STICKERS");
		this.folderName = getArguments().getString("BUNDLE_FOLDER_NAME");
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		RecyclerView rv = (RecyclerView)inflater.inflate(R.layout.frag_editor_sticker_pager, container, false);
		rv.setLayoutManager(new GridLayoutManager(getActivity(), 4));

		// The cast requires the parent fragment to be a StickerFragment.
		stickerFragment = ((StickerFragment)getParentFragment());
		rv.setAdapter(new StickerAdapter(this, stickerFragment.getStickerMap(), stickerFragment.getMaxStickerCount(), folderName, stickerNames));

		return rv;
	}
}
