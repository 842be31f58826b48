/*
 * Maps a promoted app's package name to its icon drawable, promo image drawable, title and
 * description, and picks which package to promote. Each lookup switches over a fixed set of names.
 * Any other name goes to a PromoDataProvider whose class name is read from the activity_promo_data
 * string resource and instantiated by reflection on every call, with a hard-coded fallback when
 * that fails. pickRandomPromoPackage reads candidate names from the promoPackageNames array
 * resource and uses AppUtils to skip the running app and to prefer packages not yet installed.
 */
package com.velsavex.corephoto.promo;

import android.content.Context;
import android.content.res.Resources;

import com.velsavex.corephoto.R;
import com.velsavex.corephoto.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class PromoHelper {

	/**
	 * Returns the icon drawable for a promo package; unlisted names get the provider's id, or the
	 * mirror photo icon if the provider cannot be used.
	 */
	public static int getIconResId(Resources resources, String packageName) {
		int iconResId;
		switch(packageName) {
			case "com.velsavex.mirrorphoto":
				iconResId = R.drawable.icon_editor_mirrorphoto;
				break;
			case "com.velsavex.blendercamera":
				iconResId = R.drawable.icon_editor_blendercamera;
				break;
			case "com.velsavex.photoslideshow":
				iconResId = R.drawable.photoslideshow;
				break;
			case "com.velsavex.squarephoto":
				iconResId = R.drawable.icon_editor_squarephoto;
				break;
			case "com.velsavex.squarevideo":
				iconResId = R.drawable.icon_editor_squarevideo;
				break;
			case "com.velsavex.videocollage":
				iconResId = R.drawable.icon_editor_videocollage;
				break;
			case "com.velsavex.videoslideshow":
				iconResId = R.drawable.icon_editor_videoslideshow;
				break;
			case "com.velsavex.pip":
				iconResId = R.drawable.icon_editor_pip;
				break;
			case "com.velsavex.photoeditor":
				iconResId = R.drawable.icon_editor_photoeditor;
				break;
			case "com.velsavex.blurcamera":
				iconResId = R.drawable.icon_editor_blur_camera;
				break;
			case "com.velsavex.funnyface":
				iconResId = R.drawable.icon_editor_funnyface;
				break;
			case "com.velsavex.collagephoto":
				iconResId = R.drawable.icon_editor_collagephoto;
				break;
			case "com.velsavex.photolayout":
				iconResId = R.drawable.icon_editor_photolayout;
				break;
			// These three names have no branch of their own and share the default, so their icons
			// come from the provider.
			case "com.velsavex.facecamera":
			case "com.velsavex.instasquare":
			case "com.velsavex.mirrorblur":
			default:
				// Preset before the reflective lookup, so any failure (class not found, wrong
				// type, no public no-argument constructor, or an exception inside the provider)
				// still returns a valid drawable.
				iconResId = R.drawable.icon_editor_mirrorphoto;
				try {
					// A fresh provider is created on every call from the class name held in the
					// activity_promo_data string resource.
					PromoDataProvider dataProvider = (PromoDataProvider) Class.forName(
							resources.getString(R.string.activity_promo_data)).newInstance();
					iconResId = dataProvider.getIconResId(resources, packageName);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
		}
		return iconResId;
	}

	/**
	 * Same lookup as getIconResId but for the larger promo image; the preset fallback here is the
	 * mirror photo icon drawable, not a promo image.
	 */
	public static int getPromoResId(Resources resources, String packageName) {
		int promoResId;
		switch(packageName) {
			case "com.velsavex.mirrorphoto":
				promoResId = R.drawable.promo_mirrorphoto;
				break;
			case "com.velsavex.blendercamera":
				promoResId = R.drawable.promo_blendercamera;
				break;
			case "com.velsavex.photoslideshow":
				promoResId = R.drawable.promo_slideshow;
				break;
			case "com.velsavex.squarephoto":
				promoResId = R.drawable.promo_squarephoto;
				break;
			case "com.velsavex.squarevideo":
				promoResId = R.drawable.promo_squarevideo;
				break;
			case "com.velsavex.videocollage":
				promoResId = R.drawable.promo_videocollage;
				break;
			case "com.velsavex.videoslideshow":
				promoResId = R.drawable.promo_videoslideshow;
				break;
			case "com.velsavex.pip":
				promoResId = R.drawable.promo_pip;
				break;
			case "com.velsavex.photoeditor":
				promoResId = R.drawable.promo_photoeditor;
				break;
			case "com.velsavex.blurcamera":
				promoResId = R.drawable.promo_blurcamera;
				break;
			case "com.velsavex.funnyface":
				promoResId = R.drawable.promo_funnyface;
				break;
			case "com.velsavex.collagephoto":
					promoResId = R.drawable.promo_collagephoto;
				break;
			case "com.velsavex.photolayout":
					promoResId = R.drawable.promo_photolayout;
				break;
			case "com.velsavex.facecamera":
			case "com.velsavex.mirrorblur":
			case "com.velsavex.instasquare":
			default:
				promoResId = R.drawable.icon_editor_mirrorphoto;
				try {
					// Same reflective provider path as in getIconResId; any exception leaves the
					// preset drawable in place.
					PromoDataProvider dataProvider = (PromoDataProvider) Class.forName(resources.getString(R.string.activity_promo_data)).newInstance();
					promoResId = dataProvider.getPromoResId(resources, packageName);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
		}
		return promoResId;
	}

	/**
	 * Returns a display title; a null packageName yields null without consulting the provider.
	 */
	public static String getTitle(Resources resources, String packageName) {
		String title = null;
		if (packageName != null) {
			switch (packageName) {
				// Unlike the drawable lookups, the three names that share the default there have
				// their own titles here, so only names outside this list reach the provider.
				case "com.velsavex.blendercamera":
					title = "Blender Camera";
					break;
				case "com.velsavex.photoslideshow":
					title = "Photo2Video";
					break;
				case "com.velsavex.squarephoto":
					title = "Square Photo";
					break;
				case "com.velsavex.squarevideo":
					title = "Square Video";
					break;
				case "com.velsavex.videocollage":
					title = "Video Collage";
					break;
				case "com.velsavex.videoslideshow":
					title = "Slideshow with Transitions";
					break;
				case "com.velsavex.pip":
					title = "Photo in Photo";
					break;
				case "com.velsavex.photoeditor":
					title = "Photo Editor";
					break;
				case "com.velsavex.blurcamera":
					title = "Blur Camera";
					break;
				case "com.velsavex.mirrorphoto":
					title = "Mirror Photo";
					break;
				case "com.velsavex.mirrorblur":
					title = "Mirror Blur";
					break;
				case "com.velsavex.funnyface":
					title = "Funny Face";
					break;
				case "com.velsavex.instasquare":
					title = "Shape Blur";
					break;
				case "com.velsavex.collagephoto":
					title = "Collage Editor";
					break;
				case "com.velsavex.photolayout":
					title = "Layout Editor";
					break;
				case "com.velsavex.facecamera":
					title = "Face Camera";
					break;
				default:
					try {
						PromoDataProvider dataProvider = (PromoDataProvider) Class.forName(
								resources.getString(R.string.activity_promo_data)).newInstance();
						title = dataProvider.getTitle(resources, packageName);
					} catch (Exception e) {
						e.printStackTrace();
						// The fallback is set only when the provider fails; a provider that
						// returns null passes that null through to the caller.
						title = "Mirror Photo";
					}
					break;
			}
		}
		return title;
	}

	/**
	 * Returns a one-sentence blurb; names outside the list come from the provider, and a provider
	 * failure yields the text "Mirror Photo".
	 */
	public static String getDescription(Resources resources, String packageName) {
		String description;
		switch (packageName) {
			case "com.velsavex.blendercamera":
				description = "Blend your photos in a very creative way! You can blend two, three or four photo together.";
				break;
			case "com.velsavex.photoslideshow":
				description = "Create slideshow video by your photos with stickers and text on it.";
				break;
			case "com.velsavex.squarephoto":
				description = "The best app to post full size photo to Instagram.";
				break;
			case "com.velsavex.squarevideo":
				description = "Create your video in square size with blur background in a fast and easy way.";
				break;
			case "com.velsavex.videocollage":
				description = "Merge multiple videos and photos together.";
				break;
			case "com.velsavex.videoslideshow":
				description = "The perfect app to create slideshow with awesome transition effects.";
				break;
			case "com.velsavex.pip":
				description = "The best app to create Photo in Photo effect.";
				break;
			case "com.velsavex.photoeditor":
				description = "Photo Editor has complete set of photo editing tools.";
				break;
			case "com.velsavex.blurcamera":
				description = "Post full size square photo with blur background on Instagram.";
				break;
			case "com.velsavex.mirrorphoto":
				description = "The perfect App for you to create Mirror Photo and Collage Photo.";
				break;
			case "com.velsavex.funnyface":
				description = "A funny app to morph your face with animal face.";
				break;
			case "com.velsavex.collagephoto":
				description = "The most flexible and comprehensive photo collage app.";
				break;
			case "com.velsavex.photolayout":
				description = "Mix your photos in many different layouts.";
				break;
			case "com.velsavex.mirrorblur":
			case "com.velsavex.facecamera":
			case "com.velsavex.instasquare":
			default:
				try {
					PromoDataProvider dataProvider = (PromoDataProvider) Class.forName(
							resources.getString(R.string.activity_promo_data)).newInstance();
					description = dataProvider.getDescription(resources, packageName);
				} catch (Exception e) {
					e.printStackTrace();
					description = "Mirror Photo";
				}
				break;
		}
		return description;
	}

	/**
	 * Chooses one package name to advertise from the promoPackageNames array, never the running
	 * app's own package, or returns null when nothing qualifies.
	 */
	public static String pickRandomPromoPackage(Context context) {
		Resources resources = context.getResources();
		String[] packageNames = resources.getStringArray(R.array.promoPackageNames);
		// getCurrentPackageInfo falls back to an empty package name when the lookup fails, so
		// currPack is not null on that path.
		String currPack = AppUtils.getCurrentPackageInfo(context).packageName;
		List<String> promos = new ArrayList<>();
		// First pass looks only at the first three array entries, keeping those not installed and
		// not the running app; an array shorter than three skips this pass.
		if (packageNames.length >= 3) {
			for (int i = 0; i < 3; i++) {
				if (!AppUtils.isPackageInstalled(packageNames[i], context) && !currPack.equals(packageNames[i])) {
					promos.add(packageNames[i]);
				}
			}
		}

		// When none of the first three qualify, every entry is considered.
		if (promos.size() == 0) {
			for (String pkgName : packageNames) {
				if (!AppUtils.isPackageInstalled(pkgName, context) && !currPack.equals(pkgName)) {
					promos.add(pkgName);
				}
			}
			// With fewer than five uninstalled candidates, every non-current entry is appended, so
			// uninstalled ones appear twice; e.g. six names, one being the running app and two
			// uninstalled, gives 2 + 5 = 7 entries, a 2/7 chance for each uninstalled name and 1/7
			// for each installed one.
			if (promos.size() < 5) {
				for (String pkgName : packageNames) {
					if (!currPack.equals(pkgName)) {
						promos.add(pkgName);
					}
				}
			}
		}

		String packageName = null;
		// The list is empty here only when the array is empty or every entry equals the running
		// app's package.
		if (promos.size() == 0) {
			return packageName;
		}
		// Math.random() is in [0, 1), so truncating it times size gives an index from 0 to size -
		// 1; with 7 entries, 0.9 gives 6.3 and index 6.
		double random = Math.random() * promos.size();
		packageName = promos.get((int)random);
		return packageName;
	}
}
