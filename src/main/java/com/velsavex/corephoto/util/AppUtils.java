/*
 * Collects static helpers for unit conversion, bitmap decoding with sample size and EXIF rotation,
 * file listing and saving, toasts, media store entries and package queries, plus a lazily created
 * singleton that holds the application context. File decoding runs decodeScaledFile to
 * decodeFileBitmap to decodeFileRotated, which combines getExifRotation and rotateBitmap; asset
 * decoding runs loadBitmap or loadBitmapSampled to readAssetBitmap. Instance methods need
 * getInstance to have run first so appContext is set; peekInstance returns null before that.
 */
package com.velsavex.corephoto.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.widget.Toast;

import com.google.firebase.crash.FirebaseCrash;
import com.velsavex.corephoto.R;
import com.velsavex.corephoto.CorePhotoApplication;
import com.velsavex.corephoto.log.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AppUtils {
	/**
	 * Set once by getInstance; volatile so a thread that sees it non-null outside the lock also
	 * sees a fully built object.
	 */
	private static volatile AppUtils instance;
	/**
	 * Application context from getInstance, used for asset access, the low-memory check and the
	 * media scan after saving.
	 */
	private Context appContext;

	private AppUtils(Context context) {
		appContext = context;
	}

	/**
	 * Divides by densityDpi / 160, the density relative to a 160 dpi baseline; e.g. 300 px at 480
	 * dpi is 300 / 3 = 100 dp.
	 */
	public static float pxToDp(float px, Context context) {
		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		int densityDpi = metrics.densityDpi;
		return px / (densityDpi / 160f);
	}

	public static Bitmap rotateToNearestRightAngle(Bitmap bitmap, int angle) {
		// Snaps to the right angle whose band holds the angle: 100 becomes 90, 200 becomes 180,
		// 300 becomes 270; exactly 45, anything from 315 up, and negative angles become 0, which
		// returns the bitmap unrotated.
		if (angle > 45 && angle < 135) {
			angle = 90;
		} else if (angle >= 135 && angle < 225) {
			angle = 180;
		} else if (angle >= 225 && angle < 315) {
			angle = 270;
		} else {
			angle = 0;
		}
		return rotateBitmap(bitmap, angle);
	}

	/**
	 * Decodes a file at the smallest power-of-two sample size that keeps the pixel count within
	 * twice the requested area, then applies EXIF rotation.
	 */
	public static Bitmap decodeScaledFile(String filePath, int reqWidth, int reqHeight) {
		// First decode with inJustDecodeBounds=true to check dimensions
		final BitmapFactory.Options options = new BitmapFactory.Options();
		// A bounds-only decode fills outWidth and outHeight without allocating pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		int height = options.outHeight;
		int width = options.outWidth;
		int inSampleSize = 1;

		// Halves both sides until the area fits; e.g. 4000 x 3000 against 1000 x 1000 goes 12 M, 3
		// M, then 750 k under the 2 M limit, so inSampleSize is 4.
		while (height * width > (2 * reqWidth * reqHeight)) {
			inSampleSize *= 2;
			height /= 2;
			width /= 2;
		}

		return decodeFileBitmap(filePath, inSampleSize);
	}

	/**
	 * Decodes an asset at the given sample size and config; returns null on any Exception or
	 * OutOfMemoryError, both reported to FirebaseCrash.
	 */
	private Bitmap readAssetBitmap(String fileName, int inSampleSize, Bitmap.Config config, boolean sampleForLowMemory) {

		Bitmap result = null;
		InputStream stream = null;
		boolean isInLowMemory = CorePhotoApplication.isInLowMem(appContext);

		if (sampleForLowMemory) {
			// sample down further when memory is low
			if (isInLowMemory) {
				// Doubles the sample size, so 1 becomes 2 and 2 becomes 4.
				inSampleSize *= 2;
			}
		}
		try {
			stream = appContext.getAssets().open(fileName);
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = inSampleSize;
			options.inPreferredConfig = config;

			result = BitmapFactory.decodeStream(stream, null, options);

		} catch (Exception e) {
			e.printStackTrace();
			FirebaseCrash.report(e);
			Logger.error("AppUtils", "file not found in assets folder");
		} catch (OutOfMemoryError e) {
			FirebaseCrash.report(e);
			FirebaseCrash.log("readAssetBitmap() isLowMemory:" + isInLowMemory + "  OutOfMemoryError.");
		} finally {
			// Closing in finally releases the asset stream on success and after every caught
			// failure.
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	/**
	 * Decodes with the caller's options, then turns the bitmap upright according to the file's
	 * EXIF orientation.
	 */
	private static Bitmap decodeFileRotated(String path, BitmapFactory.Options options) {
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		int currRotation = getExifRotation(path);

		bitmap = rotateBitmap(bitmap, currRotation);
		return bitmap;
	}

	/**
	 * Returns null until getInstance has run once.
	 */
	public static AppUtils peekInstance() {
		return instance;
	}

	/**
	 * Double-checked locking on a volatile field. Only the application context is kept, so no
	 * Activity leaks. Preferences is initialised on every call, not only on first creation.
	 */
	public static AppUtils getInstance(Context context) {
		if (instance == null) {
			synchronized (AppUtils.class) {
				if (instance == null) {
					instance = new AppUtils(context.getApplicationContext());
				}
			}
		}
		Preferences.obtainInstance(context);
		return instance;
	}

	/**
	 * Returns null if rootFolder does not exist, otherwise a possibly empty list sorted in reverse
	 * File order, that is by descending path name.
	 */
	public static List<File> listFilesSorted(File rootFolder, final String suffix) {
		List<File> list = null;

		if (rootFolder.exists()) {
			list = new ArrayList<>();
			if (suffix != null) {
				FilenameFilter filter = new FilenameFilter() {
					@Override
					public boolean accept(File dir, String name) {
						// The suffix match is case-sensitive: ".jpg" does not match "A.JPG".
						return name.endsWith(suffix);
					}
				};
				File[] files = rootFolder.listFiles(filter);
				if (files != null) {
					list.addAll(Arrays.asList(files));
					Collections.sort(list, Collections.reverseOrder());
				}
			} else {
				// Without a suffix, listFiles() can return null (e.g. when the path is not a
				// directory), and the list then stays empty.
				File[] files = rootFolder.listFiles();
				if (files != null) {
					list.addAll(Arrays.asList(files));
					Collections.sort(list, Collections.reverseOrder());
				}
			}
		}

		return list;
	}

	/**
	 * Shows a short toast in the middle of the screen instead of the default position.
	 */
	public static void showCenteredToast(Context context, String message) {
		Toast centeredToast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
		centeredToast.setGravity(Gravity.CENTER, 0, 0);
		centeredToast.show();
	}

	// path := absolute path
	// uri := Media Uri
	public static void removeMediaEntry(Context appContext, String path, Uri uri) {
		try {
			Logger.debug("AppUtils", "scanDeletedFile() path:" + path);
			// Removes media store rows whose DATA column equals the absolute path; failures are
			// only printed, so callers cannot tell whether a row was deleted.
			appContext.getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[] { path });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static boolean isPackageInstalled(String packageName, Context context) {
		PackageManager pm = context.getPackageManager();
		boolean installed;
		try {
			// Only whether NameNotFoundException is thrown matters; the returned info is
			// discarded.
			pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
			installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			installed = false;
		}
		return installed;
	}

	/**
	 * Maps the EXIF orientation tag to degrees; a null name, an unreadable file, a missing tag and
	 * any other orientation value all give 0.
	 */
	public static int getExifRotation(String fileName) {
		int rotation = 0;
		if (fileName == null) {
			return rotation;
		}
		ExifInterface exif;
		try {
			exif = new ExifInterface(fileName);
			int exifOrientation = exif.getAttributeInt(
					ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

			switch (exifOrientation) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					rotation = 90;
					break;
				case ExifInterface.ORIENTATION_ROTATE_180:
					rotation = 180;
					break;
				case ExifInterface.ORIENTATION_ROTATE_270:
					rotation = 270;
					break;
				default:
					rotation = 0;
					break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		return rotation;
	}

	private static Bitmap rotateBitmap(Bitmap bitmap, int rotation) {
		// Null bitmaps and a zero rotation come back as given.
		if (bitmap != null && rotation != 0) {
			Matrix matrix = new Matrix();
			matrix.postRotate(rotation);
			Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
			// createBitmap can return the source itself, so recycling only when a new bitmap was
			// made keeps the result usable; when one was made the input is recycled, and callers
			// must use the returned bitmap.
			if (rotatedBitmap != bitmap) {
				bitmap.recycle();
				bitmap = rotatedBitmap;
			}
		}
		return bitmap;
	}

	/**
	 * Decodes a file at a fixed sample size into ARGB_8888, then applies EXIF rotation; returns
	 * null when the file cannot be decoded.
	 */
	public static Bitmap decodeFileBitmap(String filePath, int inSampleSize) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		options.inSampleSize = inSampleSize;
		// mutable so callers (BitmapEffects.stackBlur) can work on the pixels in place
		options.inMutable = true;
		Logger.debug("AppUtils", "readFileBitmap() inSampleSize:" + inSampleSize);

		return decodeFileRotated(filePath, options);
	}

	/**
	 * Uses the public external directory named by the root_folder string when external storage is
	 * mounted, otherwise a folder of that name in internal app storage.
	 */
	public static File getRootFolder(Context context) {
		File rootFolder;
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			rootFolder = Environment.getExternalStoragePublicDirectory(context.getString(R.string.root_folder));
		} else {
			rootFolder = new File(context.getFilesDir(), context.getString(R.string.root_folder));
		}

		if (!rootFolder.exists()) { // make one, if it does not exist
			// mkdir makes only the last path level and its boolean result is not checked; the
			// folder is returned either way.
			rootFolder.mkdir();
		}
		return rootFolder;
    }

	public static void scanMediaFile(Context appContext, String path) {
        try {
			Logger.debug("AppUtils", "scanAddedFile() path:" + path);
			// Scanning runs asynchronously: this method returns before the completion callback,
			// which only logs the new content URI.
			MediaScannerConnection.scanFile(appContext,
                    new String[] { path }, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
						@Override
						public void onScanCompleted(String path, Uri uri) {
							Logger.debug("AppUtils", "Finished scanning " + path + " New row: " + uri);
						}
					});
		} catch(Exception e) {
			e.printStackTrace();
		}
    }

	public static String createTimestamp() {
		// Fields run from year down to milliseconds; a new formatter per call avoids sharing a
		// SimpleDateFormat, which is not thread-safe, across threads.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.getDefault());
		return sdf.format(new Date());
	}

	static String getAppName(Context context) {
		Resources appResources = context.getResources();
		// Finds the app_name string by name in the calling package's resources.
		int appNameLabelId = appResources.getIdentifier("app_name", "string", context.getPackageName());
		return appResources.getText(appNameLabelId).toString();
	}

	public static PackageInfo getCurrentPackageInfo(Context context) {
		PackageInfo packageInfo;
		PackageManager packageManager = context.getPackageManager();

		try {
			// On lookup failure a blank PackageInfo with an empty package name is returned instead
			// of null, so callers can read packageName directly.
			packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			packageInfo = new PackageInfo();
			packageInfo.packageName = "";
		}
		return packageInfo;
	}

	public Bitmap loadBitmap(String fileName) {
		// Loads an asset at full size, still halved when memory is low.
		return loadBitmapSampled(fileName, 1);
	}

	public Bitmap loadBitmapSampled(String fileName, int inSampleSize) {
		return readAssetBitmap(fileName, inSampleSize, Bitmap.Config.ARGB_8888, true);
	}
	public Bitmap loadBitmapSampled(String fileName, int inSampleSize, boolean sampleForLowMemory) {
		return readAssetBitmap(fileName, inSampleSize, Bitmap.Config.ARGB_8888, sampleForLowMemory);
	}

	public void saveBitmap(Bitmap bitmap, String fullPath) throws IOException {
		// Saves as JPEG and asks the media scanner to index the file.
		saveBitmapAndScan(bitmap, fullPath, true);
	}

	/*
	  * save bitmap to disk as JPEG.
	  * Remarks: path must be full path with file name.
	  */
	public void saveBitmapAndScan(Bitmap bitmap, String path, boolean scan) throws IOException {
		// Null or already recycled bitmaps are skipped without writing anything.
		if (bitmap != null && !bitmap.isRecycled()) {
			File file = new File(path);
			OutputStream stream = new FileOutputStream(file);
			try {
				// Quality 100 is the maximum JPEG quality; the compress result is not checked.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
				stream.flush();
			} finally {
				stream.close();
			}
			if (scan) {
				scanMediaFile(appContext, path);
			}
			// The bitmap is recycled after a successful write, so callers must not draw or reuse
			// it; if the write throws, it is left unrecycled.
			bitmap.recycle();
		}
	}

	public File getRootFolder() {
		// Instance form of getRootFolder using the stored application context.
		return getRootFolder(appContext);
	}
}
