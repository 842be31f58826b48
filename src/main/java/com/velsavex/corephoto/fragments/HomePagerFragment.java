/*
 * Runs the home screen pager: page 0 is the app's own cover, and each later page promotes another
 * app whose package name comes from a string array resource. onCreateView builds the ViewPager
 * with AppPagerAdapter, attaches the circle indicator and keeps currentPage in step with the
 * pager, so the edit, promo, left and right controls act on the shown page. The controls and the
 * indicator share one CountDownTimer field that hides them after a delay, and CoverFragment pages
 * call showControls when tapped. The pager's size is read once after the first layout to give the
 * aspect ratio that getAspectRatio returns.
 */
package com.velsavex.corephoto.fragments;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.velsavex.corephoto.R;
import com.velsavex.corephoto.HomeBaseActivity;
import com.velsavex.corephoto.promo.PromoHelper;
import com.velsavex.corephoto.util.AppUtils;
import com.velsavex.corephoto.util.EditorLauncher;
import com.velsavex.corephoto.util.Preferences;
import com.velsavex.corephoto.view.adapter.AppPagerAdapter;
import com.viewpagerindicator.CirclePageIndicator;

public class HomePagerFragment extends HomeFragment {
	
	private ViewPager viewPager;
	private ImageButton leftButton;
	private ImageButton rightButton;
	private Button editButton;
	private ImageView promoImage;
	private CirclePageIndicator indicator;
	private FragmentPagerAdapter pagerAdapter;
	
	/**
	 * Index of the selected page, updated in onPageSelected; it starts at 0, matching the initial
	 * setCurrentItem(0).
	 */
	private int currentPage;
	/**
	 * Package name per page; entry 0 belongs to the cover, so only entries 1 and up are checked,
	 * launched or opened in the store.
	 */
	private String[] packageNames;
	
	private float aspectRatio;
	private CountDownTimer hideTimer;
	/**
	 * Returns the width/height ratio measured after the first layout, or 16:9 (about 1.78) while
	 * the field is still 0 because no layout has happened yet.
	 */
	public float getAspectRatio() {
		if (aspectRatio == 0) {
			// fallback
			aspectRatio = 16.0f / 9.0f;
		}
		return aspectRatio;
	}
	
	private void showIndicator(int duration) {
		indicator.setVisibility(View.VISIBLE);
		
		// With both the interval and the total set to duration, the timer only ever fires
		// onFinish, once, after duration milliseconds; showing the controls cancels it.
		hideTimer = new CountDownTimer(duration, duration) {
			@Override
			public void onTick(long millisUntilFinished) {
			}
			
			@Override
			public void onFinish() {
				indicator.setVisibility(View.GONE);
			}
		}.start();
	}
	
	/**
	 * Hides every control if the edit button is showing. Otherwise it shows the edit button and
	 * the indicator plus only the arrows that lead somewhere: with 3 pages, page 0 gets just the
	 * right arrow and page 2 just the left one.
	 */
	private void toggleControls(int duration) {
		if (editButton.getVisibility() == View.VISIBLE) {
			editButton.setVisibility(View.GONE);
			indicator.setVisibility(View.GONE);
			rightButton.setVisibility(View.GONE);
			leftButton.setVisibility(View.GONE);
		} else {
			editButton.setVisibility(View.VISIBLE);
			indicator.setVisibility(View.VISIBLE);
			if (currentPage != packageNames.length - 1) {
				rightButton.setVisibility(View.VISIBLE);
			}
			if (currentPage != 0) {
				leftButton.setVisibility(View.VISIBLE);
			}
			// Each time the controls are shown, a new timer hides them again; the earlier timer is
			// cancelled so it cannot hide the controls early.
			if (hideTimer != null) {
				hideTimer.cancel();
			}
			hideTimer = new CountDownTimer(duration, duration) {
				@Override
				public void onTick(long millisUntilFinished) {
				}
				
				@Override
				public void onFinish() {
					editButton.setVisibility(View.GONE);
					indicator.setVisibility(View.GONE);
					rightButton.setVisibility(View.GONE);
					leftButton.setVisibility(View.GONE);
				}
			}.start();
		}
	}
	
	public void refreshPages() {
		if (pagerAdapter != null) {
			pagerAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Toggles the controls; when they are shown they stay for 5000 ms.
	 */
	public void showControls() {
		toggleControls(5000);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.frag_home, container, false);
		
		packageNames = getResources().getStringArray(R.array.coverPackageNames);
		
		// If the app at index 1 is installed but the one at index 2 is not, the two swap places,
		// so the page right after the cover promotes the app not yet installed; this needs at
		// least three entries.
		if (AppUtils.isPackageInstalled(packageNames[1], getContext()) && !AppUtils.isPackageInstalled(packageNames[2], getContext())) {
			String temp = packageNames[1];
			packageNames[1] = packageNames[2];
			packageNames[2] = temp;
		}
		
		editButton = (Button) v.findViewById(R.id.cover_edit_ib);
		rightButton = (ImageButton) v.findViewById(R.id.cover_right_ib);
		leftButton = (ImageButton) v.findViewById(R.id.cover_left_ib);

		promoImage = (ImageView) v.findViewById(R.id.promo_item_gp_iv);
		
		viewPager = (ViewPager) v.findViewById(R.id.cover_vp);
		// The child fragment manager makes the page fragments children of this fragment, which is
		// how CoverFragment reaches it through getParentFragment.
		pagerAdapter = new AppPagerAdapter(getChildFragmentManager(), getActivity(), packageNames);
		viewPager.setAdapter(pagerAdapter);
		
		indicator = (CirclePageIndicator) v.findViewById(R.id.cover_indicator);
		indicator.setViewPager(viewPager);
		
		editButton.setText(getString(R.string.btn_edit));
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			
			// Sets the button label to edit on the cover, and to open or download elsewhere
			// depending on whether that page's app is installed. Arrows at the ends are hidden,
			// and they are shown again only while the edit button is visible, so swiping with the
			// controls hidden does not bring them back.
			@Override
			public void onPageSelected(int position) {
				currentPage = position;
				if (position == 0) {
					editButton.setText(getString(R.string.btn_edit));
					promoImage.setVisibility(View.GONE);
					leftButton.setVisibility(View.GONE);
				} else {
					promoImage.setVisibility(View.VISIBLE);
					if (AppUtils.isPackageInstalled(packageNames[position], getActivity())) {
						editButton.setText(getString(R.string.btn_open));
					} else {
						editButton.setText(getString(R.string.btn_download));
					}
					
					if (position == packageNames.length - 1) {
						rightButton.setVisibility(View.GONE);
					}
				}
				if (editButton.getVisibility() == View.VISIBLE) {
					if (position != 0) {
						leftButton.setVisibility(View.VISIBLE);
					}
					if (position != packageNames.length - 1) {
						rightButton.setVisibility(View.VISIBLE);
					}
				}
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		
		// On app pages the promo image acts like the edit button, launching the installed app or
		// opening its store page; on the cover it does nothing.
		promoImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (currentPage > 0) {
					String packageName = packageNames[currentPage];
					if (AppUtils.isPackageInstalled(packageName, getActivity())) {
						PackageManager pm = getActivity().getPackageManager();
						Intent newIntent = pm.getLaunchIntentForPackage(packageName);
						// getLaunchIntentForPackage returns null for a package with no launcher
						// activity, and in that case nothing is started.
						if (newIntent != null) {
							newIntent.addCategory(Intent.CATEGORY_LAUNCHER);
							getActivity().startActivity(newIntent);
						}
					} else {
						EditorLauncher.openMarketPage(getActivity(), packageName);
					}
				}
			}
		});
		editButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// On the cover the click goes to the host activity, which must be a
				// HomeBaseActivity.
				if (currentPage == 0) {
					if (getActivity() != null) {
						((HomeBaseActivity)getActivity()).onBtnClick(view);
					}
				} else {
					String packageName = packageNames[currentPage];
					if (AppUtils.isPackageInstalled(packageName, getActivity())) {
						PackageManager pm = getActivity().getPackageManager();
						Intent newIntent = pm.getLaunchIntentForPackage(packageName);
						if (newIntent != null) {
							newIntent.addCategory(Intent.CATEGORY_LAUNCHER);
							getActivity().startActivity(newIntent);
						}
					} else {
						EditorLauncher.openMarketPage(getActivity(), packageName);
					}
				}
			}
		});
		// Both arrow handlers check their bounds, so the pager index stays between 0 and
		// packageNames.length - 1.
		leftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (currentPage > 0)
					viewPager.setCurrentItem(currentPage - 1);
			}
		});
		rightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (currentPage < packageNames.length - 1)
					viewPager.setCurrentItem(currentPage + 1);
			}
		});
		viewPager.setCurrentItem(0);
		indicator.setCurrentItem(0);
		
		// Width and height are known only after layout, so the ratio is read in the first global
		// layout pass and the listener then removes itself; 1080 by 1920 gives 0.5625. API levels
		// below Jelly Bean have only the older removal method.
		viewPager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				aspectRatio = viewPager.getWidth() * 1f / viewPager.getHeight();
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					viewPager.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				} else {
					viewPager.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				}
			}
		});
		
		// promo / recommend
		View recommendView = v.findViewById(R.id.btn_recommend);
		if (recommendView != null && recommendView instanceof Button) {
			Button recommendButton = (Button) recommendView;
			int appIconRes = PromoHelper.getIconResId(getResources(), packageName);
			Drawable drawable = getResources().getDrawable(appIconRes);
			if (drawable != null) {
				recommendButton.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
			}
			recommendButton.setText(appName);
		}
		
		// While the stored count is below 5 the full controls show for 5 seconds; after that only
		// the indicator shows, for 4 seconds.
		if (Preferences.getInstance().getInt("PREF_NUM_OF_OPENED", 0) < 5) {
			showControls();
		} else {
			showIndicator(4000);
		}
		
		return v;
	}
	
}
