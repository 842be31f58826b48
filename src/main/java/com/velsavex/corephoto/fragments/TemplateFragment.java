package com.velsavex.corephoto.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.velsavex.corephoto.AppResources;
import com.velsavex.corephoto.CollageHost;
import com.velsavex.corephoto.overlay.operation.Operation;
import com.velsavex.corephoto.log.Logger;

import java.util.List;

public class TemplateFragment extends Fragment implements AdapterView.OnItemClickListener {
	
	private List<Operation> layouts;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Logger.debug("TemplateActivity", "onCreate()");
		
		int startIndex = getArguments().getInt("INTENT_START_INDEX");
		int layoutType = getArguments().getInt("INTENT_LAYOUT_TYPE");
		// Only types 1 and 2 set layouts; any other value leaves it null, and the sublist step
		// below then throws.
		if (layoutType == 2) {
			layouts = ((CollageHost)getActivity()).get3DLayouts();
		} else if (layoutType == 1) {
			layouts = ((CollageHost)getActivity()).get2DLayouts();
		}
		
		int countPerPage = ((CollageHost)getActivity()).getCountPerPage();
	
		int endIndex = startIndex + countPerPage;
		// The page end is clamped to the list size. For example, 23 layouts, 9 per page and a
		// start of 18 give the range 18 to 23, so the last page holds 5.
		if (endIndex > layouts.size()) { endIndex = layouts.size(); }
		// subList returns a view backed by the host's list, so changes to that list affect this
		// page.
		layouts = layouts.subList(startIndex, endIndex);
	
		Logger.debug("TemplateActivity", "fragment onCreate() countPerPage:" + countPerPage + " endIndex:" + endIndex + " ops size:" + layouts.size());
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Logger.debug("TemplateActivity", "onCreateView()");
		View v = inflater.inflate(AppResources.Layouts.frag_template, container, false);
		// The padding is twice the border width and is applied on all four sides of each
		// thumbnail.
		int padding = getResources().getDimensionPixelSize(AppResources.Dimens.op_border_width) * 2;
		GridView grid = (GridView) v.findViewById(AppResources.Ids.ops_gv);
		grid.setAdapter(new BaseAdapter() {
			
			@Override
			public long getItemId(int pos) {
				return pos;
			}
			
			@SuppressLint("InflateParams")
			@Override
			public View getView(int position, View opView, ViewGroup parent) {
				// Recycled cells keep their padding and background, so only new cells need that
				// setup.
				if (opView == null) {
					opView = new ImageView(getActivity());
					opView.setPadding(padding, padding, padding, padding);
					opView.setBackgroundResource(AppResources.Drawables.btn_clickable_bg);
				}
				Operation op = layouts.get(position);
				((CollageHost)getActivity()).loadOpThumb((ImageView)opView, op);
				return opView;
			}
			
			@Override
			public Object getItem(int pos) {
				return null;
			}
			
			@Override
			public int getCount() {
				return layouts == null ? 0 : layouts.size();
			}
		});
		grid.setOnItemClickListener(this);
		return v;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		((CollageHost)getActivity()).goCollageEditor(layouts.get(position));
	}
	
}
