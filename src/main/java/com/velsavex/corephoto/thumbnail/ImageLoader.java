/*
 * Loads bitmaps off the main thread and puts them into ImageViews, from a resource, a file path, a
 * URL or a sampled cached file. Each display method first asks cancelPotentialWork whether the
 * view already has a task for the same data. If not, it installs an AsyncDrawable placeholder that
 * points weakly at a new BitmapWorkerTask, then queues that task with an integer type code
 * followed by its arguments. SerialExecutor passes the tasks, one at a time and in arrival order,
 * to a shared thread pool. When a task finishes, its bitmap is set only if the view's placeholder
 * still refers to that same task.
 */
package com.velsavex.corephoto.thumbnail;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.google.firebase.crash.FirebaseCrash;
import com.velsavex.corephoto.log.Logger;
import com.velsavex.corephoto.util.AppUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.ArrayDeque;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ImageLoader {
	private final static String TAG = "MyImageLoader2";
	private static final int CPU_COUNT = Runtime.getRuntime()
			.availableProcessors();
	/**
	 * Pool size follows the core count: with 4 cores, CORE_POOL_SIZE is 5 and MAXIMUM_POOL_SIZE is
	 * 9.
	 */
	private static final int CORE_POOL_SIZE = CPU_COUNT + 1;
	private static final int MAXIMUM_POOL_SIZE = CPU_COUNT * 2 + 1;
	private static final BlockingQueue<Runnable> POOL_WORK_QUEUE = new LinkedBlockingQueue<Runnable>(
			128);
	/**
	 * The AtomicInteger gives each pool thread a unique number even when several threads are
	 * created at once.
	 */
	private static final ThreadFactory sThreadFactory = new ThreadFactory() {
		private final AtomicInteger threadNumber = new AtomicInteger(1);

		public Thread newThread(Runnable r) {
			return new Thread(r, "AsyncTask #"
					+ threadNumber.getAndIncrement());
		}
	};
	/**
	 * Every task from executeTask passes through this executor, which hands them to
	 * THREAD_POOL_EXECUTOR one at a time.
	 */
	private static final java.util.concurrent.Executor SERIAL_EXECUTOR = new SerialExecutor();
	private static final java.util.concurrent.Executor THREAD_POOL_EXECUTOR = new ThreadPoolExecutor(
			CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, 1, TimeUnit.SECONDS,
			POOL_WORK_QUEUE, sThreadFactory);

	/**
	 * Only the three pure rotation tags map to an angle; any other orientation value, mirrored
	 * ones included, gives 0.
	 */
	private static int exifToDegrees(int exifOrientation) {
		if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90) {
			return 90;
		} else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_180) {
			return 180;
		} else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_270) {
			return 270;
		}
		return 0;
	}

	/**
	 * Returns the same object for 0. For 90, 180 or 270 it returns a filtered, rotated copy and
	 * leaves the source for the caller, so callers compare references to decide whether to
	 * recycle.
	 */
	private static Bitmap rotateBitmap(Bitmap result, int degrees) {
		if (degrees != 0) {
			Matrix m = new Matrix();
			if (degrees == 90)
				m.postRotate(90);
			else if (degrees == 180)
				m.postRotate(180);
			else if (degrees == 270)
				m.postRotate(270);

			result = Bitmap.createBitmap(result, 0, 0, result.getWidth(),
					result.getHeight(), m, true); // Rotating Bitmap

		}

		return result;
	}

	/**
	 * Code 30 tells decodeInBackground to read Resources, resource id and Options from the next
	 * three slots; the placeholder shows loadingBitmap until then.
	 */
	public static void displayResource(Context c, int resId,
			ImageView imageView, Bitmap loadingBitmap, Options options) {
		if (cancelPotentialWork(resId, imageView)) {
			final BitmapWorkerTask task = new BitmapWorkerTask(imageView, resId);
			final AsyncDrawable asyncDrawable = new AsyncDrawable(
					c.getResources(), loadingBitmap, task);
			imageView.setImageDrawable(asyncDrawable);
			executeTask(task, 30,
					c.getResources(), resId, options);
		}
	}

	/**
	 * Code 50 downloads the image; the placeholder has no bitmap, so the view shows nothing while
	 * it loads.
	 */
	public static void displayUrl(Context c, String url, ImageView imageView) {
		if (cancelPotentialWork(url, imageView)) {
			final BitmapWorkerTask task = new BitmapWorkerTask(imageView, url);
			final AsyncDrawable asyncDrawable = new AsyncDrawable(
					c.getResources(), null, task);
			imageView.setImageDrawable(asyncDrawable);
			executeTask(task, 50, url);
		}
	}

	public static void displayCached(Context c, String cachedFileName,
			ImageView imageView, Bitmap loadingBitmap, int imageWidth) {
		if (cancelPotentialWork(cachedFileName, imageView)) {
			final BitmapWorkerTask task = new BitmapWorkerTask(imageView,
					cachedFileName);
			final AsyncDrawable asyncDrawable = new AsyncDrawable(
					c.getResources(), loadingBitmap, task);
			imageView.setImageDrawable(asyncDrawable);
			executeTask(task, 20,
					cachedFileName, imageWidth);
		}
	}
	
	public static void displayFile(Context c, String fileName, ImageView imageView, Bitmap loadingBitmap, Options options) {
		if (cancelPotentialWork(fileName, imageView)) {
			final BitmapWorkerTask task = new BitmapWorkerTask(imageView,
					fileName);
			final AsyncDrawable asyncDrawable = new AsyncDrawable(
					c.getResources(), loadingBitmap, task);
			imageView.setImageDrawable(asyncDrawable);
			executeTask(task, 10,
					fileName, options);
		}
	}

	private static class BitmapWorkerTask extends
			AsyncTask<Object, Void, Bitmap> {
		private final WeakReference<ImageView> imageViewReference;
		// used to check whether the imageView is matched with data
		Object data;

		BitmapWorkerTask(ImageView imageView, Object data) {
			imageViewReference = new WeakReference<ImageView>(imageView);
			this.data = data;
		}

		/**
		 * args[0] is the type code and the other slots depend on it; for example, code 10 reads
		 * the path from args[1] and the Options from args[2]. An unknown code, or a task cancelled
		 * before it starts, yields null.
		 */
		protected Bitmap decodeInBackground(Object... args) {
			Bitmap bitmap = null;
			if (!isCancelled()) {
				int type = (Integer) args[0];
				switch (type) {
				case 30: // resource
					bitmap = BitmapFactory.decodeResource(
							(Resources) args[1], (Integer) args[2],
							(Options) args[3]);
					break;
				case 10: // file
					bitmap = BitmapFactory.decodeFile((String) args[1],
							(Options) args[2]);
					break;
				case 50: // url
					bitmap = decodeUrl((String) args[1]);
					break;
				case 40: // video thumbnail
					bitmap = loadVideoThumbnail((Context) (args[1]),
							(String) args[2]);
					break;
				case 11: // file with exif orientation
					bitmap = decodeFileWithOrientation(args);
					break;
					
				case 20: // cached file
					bitmap = AppUtils.peekInstance().loadBitmapSampled((String) args[1], (Integer) args[2]);
					break;

				default:
					break;
				}
			}
			return bitmap;
		}

		/**
		 * Runs on the main thread through onPostExecute. The result of a cancelled task is
		 * dropped, and the identity check keeps a late result from overwriting a view that has
		 * since been given a different task.
		 */
		protected void applyBitmap(Bitmap bitmap) {
			if (isCancelled()) {
				bitmap = null;
			}

			if (imageViewReference.get() != null && bitmap != null) {
				final ImageView imageView = imageViewReference.get();
				final BitmapWorkerTask bitmapWorkerTask = getBitmapWorkerTask(imageView);
				if (this == bitmapWorkerTask) {
					imageView.setImageBitmap(bitmap);
				}
			}
		}

		@Override
		protected Bitmap doInBackground(Object... args) {

			return decodeInBackground(args);
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			applyBitmap(bitmap);
		}

	}

	/**
	 * Lets getBitmapWorkerTask find the task that is loading a view; the task is held weakly.
	 */
	private static class AsyncDrawable extends BitmapDrawable {
		private final WeakReference<BitmapWorkerTask> bitmapWorkerTaskReference;

		AsyncDrawable(Resources res, Bitmap bitmap,
				BitmapWorkerTask bitmapWorkerTask) {
			super(res, bitmap);
			bitmapWorkerTaskReference = new WeakReference<BitmapWorkerTask>(
					bitmapWorkerTask);
		}

		BitmapWorkerTask getBitmapWorkerTask() {
			return bitmapWorkerTaskReference.get();
		}
	}

	private static void executeTask(AsyncTask<Object, Void, Bitmap> t,
			Object... params) {
		t.executeOnExecutor(SERIAL_EXECUTOR, params);
	}

	/**
	 * Each runnable is wrapped so that the next queued one is submitted whether it completes or
	 * throws. active stays non-null while one runs, so a new arrival starts the chain only when
	 * nothing is in flight.
	 */
	private static class SerialExecutor implements Executor {
		final ArrayDeque<Runnable> tasks = new ArrayDeque<Runnable>();
		Runnable active;

		synchronized void scheduleNext() {
			if ((active = tasks.poll()) != null) {
				THREAD_POOL_EXECUTOR.execute(active);
			}
		}

		public synchronized void execute(Runnable r) {
			tasks.offer(new Runnable() {
				public void run() {
					try {
						r.run();
					} catch (Exception e) {
						e.printStackTrace();
						FirebaseCrash.report(e);
					} finally {
						scheduleNext();
					}
				}
			});
			if (active == null) {
				scheduleNext();
			}
		}
	}

	/**
	 * Returns false only when the view's current task already loads equal data, so no duplicate
	 * starts. A task for other data is cancelled with interruption and true is returned. Because
	 * equals is used, an Integer resource id never matches a String path.
	 */
	private static boolean cancelPotentialWork(Object data, ImageView imageView) {
		final BitmapWorkerTask bitmapWorkerTask = getBitmapWorkerTask(imageView);
		if (bitmapWorkerTask != null) {
			final Object bitmapData = bitmapWorkerTask.data;
			// If bitmapData differs from the new data
			if (!bitmapData.equals(data)) {
				// Cancel previous task
				bitmapWorkerTask.cancel(true);
			} else {
				// The same work is already in progress
				return false;
			}
		}
		// No task associated with the ImageView, or an existing task was
		// cancelled
		return true;
	}

	/**
	 * The cache name comes from the video's file name: "/sdcard/clip.mp4" becomes ".clip.jpg" in
	 * the cache directory. A cached file that decodes is returned at once; otherwise a MINI_KIND
	 * thumbnail is extracted and saved.
	 */
	private static Bitmap loadVideoThumbnail(Context context, String path) {

		Bitmap thumb = null;
		String thumbName = path.substring(path.lastIndexOf("/") + 1,
				path.lastIndexOf(".")) + ".jpg";

		String cacheName = context.getCacheDir() + "/." + thumbName;
		File f = new File(cacheName);
		if (f.exists()) {
			thumb = AppUtils.decodeFileBitmap(cacheName, 1);
		}
		if (thumb == null) {
			try {
				thumb = ThumbnailUtils.createVideoThumbnail(path,
						MediaStore.Video.Thumbnails.MINI_KIND);

				if (AppUtils.peekInstance() != null) {
					AppUtils.peekInstance().saveBitmap(thumb, cacheName);
					// Reads back the saved file, so the returned bitmap is the decoded cached copy
					// rather than the one just extracted (saveBitmap recycles that one).
					thumb = AppUtils.decodeFileBitmap(cacheName, 1);
				} else {
					Logger.error(TAG, "AppUtils.getInstance() == null ");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return thumb;
	}

	/**
	 * Any failure while opening or decoding is logged and returns null; the stream is closed in
	 * every case.
	 */
	private static Bitmap decodeUrl(String url) {
		Bitmap bitmap = null;
		InputStream in = null;
		try {
			in = new URL(url).openStream();
			bitmap = BitmapFactory.decodeStream(in);
		} catch (Exception e) {
			Logger.error(TAG, e.getMessage());
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return bitmap;
	}

	/**
	 * Uses the same slots as code 10. If the EXIF header can't be read, it returns null without
	 * decoding; the raw bitmap is recycled only when rotation made a separate copy.
	 */
	private static Bitmap decodeFileWithOrientation(Object... args) {
		Bitmap bitmap = null;
		try {
			ExifInterface ei = new ExifInterface((String) args[1]);
			int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			Bitmap rawBitmap = BitmapFactory.decodeFile((String) args[1],
					(Options) args[2]);
			if (rawBitmap != null) {

				bitmap = rotateBitmap(rawBitmap, exifToDegrees(orientation));
				if (bitmap != rawBitmap) {
					rawBitmap.recycle();
				}
			} else {
				bitmap = null;
			}

		} catch (IOException e) {

			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * Checks the view's drawable first, then its tag. Once applyBitmap sets a real bitmap, the
	 * drawable is no longer an AsyncDrawable.
	 */
	private static BitmapWorkerTask getBitmapWorkerTask(ImageView imageView) {
		if (imageView != null) {
			final Drawable drawable = imageView.getDrawable();
			if (drawable != null && drawable instanceof AsyncDrawable) {
				return ((AsyncDrawable) drawable).getBitmapWorkerTask();
			}
			if (imageView.getTag() != null
					&& imageView.getTag() instanceof AsyncDrawable) {
				return ((AsyncDrawable) imageView.getTag())
						.getBitmapWorkerTask();
			}
		}
		return null;
	}
}
