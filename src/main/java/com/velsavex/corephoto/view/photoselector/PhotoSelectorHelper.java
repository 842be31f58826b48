/*
 * Runs photo-selection jobs in the background one at a time: downscaling a selected photo into a
 * cache copy, clearing that cache folder, or simply signalling completion. Each public method
 * builds a CommandTask with a numeric command and submits it to serialExecutor, which queues tasks
 * and passes one at a time to a shared thread pool, starting the next when the current one
 * finishes. Because of that order, a completion command reports only after every task queued
 * before it has run. Results arrive on the main thread through a weakly held SelectionCallback,
 * and photoCounter numbers the cache copies.
 */
package com.velsavex.corephoto.view.photoselector;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;

import com.google.firebase.crash.FirebaseCrash;
import com.velsavex.corephoto.log.Logger;
import com.velsavex.corephoto.util.AppUtils;
import com.velsavex.corephoto.util.FileUtils;
import com.velsavex.corephoto.view.album.model.Photo;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayDeque;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * AsyncTask to process selected multi-photo to temp folder
 */
public class PhotoSelectorHelper {

	private static final int cpuCount = Runtime.getRuntime().availableProcessors();
	/**
	 * Sizes follow the CPU count, e.g. 4 cores give a core size of 5 and a maximum of 9.
	 */
	private static final int corePoolSize = cpuCount + 1;
	private static final int maxPoolSize = cpuCount * 2 + 1;

	/**
	 * Only scheduleNext submits to this pool, one task at a time.
	 */
	private static final BlockingQueue<Runnable> poolQueue = new LinkedBlockingQueue<Runnable>(128);

	private static final ThreadFactory threadFactory = new ThreadFactory() {
		private final AtomicInteger threadNumber = new AtomicInteger(1);

		@Override
		public Thread newThread(Runnable r) {
			return new Thread(r, "AsyncTask #" + threadNumber.getAndIncrement());
		}
	};

	private static final Executor serialExecutor = new SerialExecutor();
	private static final Executor threadPoolExecutor = new ThreadPoolExecutor(
			corePoolSize, maxPoolSize, 1, TimeUnit.SECONDS, poolQueue, threadFactory);

	public interface SelectionCallback {
		void onCallback(int cmd);

		void onProgress(int progress);
    }
	private static int photoCounter = 0;

	private static class CommandTask extends AsyncTask<Object, Integer, Void> {
		private int command;
		private int progress;
		/**
		 * Held weakly, so a task does not keep the callback reachable; if it has been collected,
		 * nothing is delivered.
		 */
		private WeakReference<SelectionCallback> callbackRef;

        CommandTask (int command) {
            this(command, null);
        }

		CommandTask (int command, SelectionCallback callback) {
			this.command = command;
			this.callbackRef = new WeakReference<SelectionCallback>(callback);
		}

		protected Void executeCommand(Object[] params) {
			// 1: process a photo, 4: clean the cache folder, 3: ok callback
			if(command == 1) {
			    Logger.debug("MultiPhotoAsyncTask", "CMD_PROCESS");

				try {
					// Parameters arrive in the order processSelectedPhoto passes them: photo,
					// context, width, height.
					Photo photo = (Photo) params[0];
					Context context = (Context) params[1];
					// The shorter of the two dimensions is the target size.
					int winWidth = Math.min((Integer) params[2], (Integer) params[3]);

					String srcPath = photo.path;
					// With no path, the path is resolved from the MediaStore id and stored back on
					// the photo.
					if(srcPath == null) {
						Uri uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Long.toString(photo.id));
						srcPath = FileUtils.getPathFromUri(context, uri);
						photo.path = srcPath;
					}

					if(winWidth > 0) {
						BitmapFactory.Options o = new BitmapFactory.Options();
						// Decoding bounds only reads the dimensions without allocating pixels.
						o.inJustDecodeBounds = true;
						BitmapFactory.decodeFile(srcPath, o);
						int height_tmp = o.outHeight, width_tmp = o.outWidth;
						int scale = 1;
						// Halves until the pixel count is at most 2 × winWidth². For winWidth 1080
						// the limit is 2,332,800: 4000×3000 goes to 2000×1500 (3,000,000, still
						// over) and then 1000×750, giving scale 4.
						while (width_tmp * height_tmp > 2 * winWidth * winWidth) {
							width_tmp /= 2;
							height_tmp /= 2;
							scale *= 2;
						}

                        Logger.debug("MultiPhotoAsyncTask", "inSampleSize:" + scale);

						// At scale 1 no copy is made and the photo keeps its source path.
						if (scale > 1) {
							Bitmap bitmap = AppUtils.decodeFileBitmap(srcPath, scale);

							File dir2Save = new File(context.getCacheDir(), "/multi/");
							if (!dir2Save.exists()) {
								if (dir2Save.mkdir()) {
                                    Logger.debug("MultiPhotoAsyncTask", "create cache dir for multi photo");
								}
							}
							// Copies are numbered by photoCounter, which release resets to 0 when
							// it queues the cache folder for clearing.
							String tmp = new File(context.getCacheDir(), "/multi/" + photoCounter + ".jpg").getAbsolutePath();
							photoCounter ++;
							AppUtils.peekInstance().saveBitmapAndScan(bitmap, tmp, false);

							// From here on the photo refers to the downscaled cache copy.
							photo.path = tmp;

                            Logger.debug("MultiPhotoAsyncTask", "pre-process: path:" + photo.path);
						}
					}
				} catch (Exception e) {
					// Failures are only printed, and the task still goes on to report progress.
					e.printStackTrace();
				}
			}
			else if(command == 4) {
                Logger.debug("MultiPhotoAsyncTask", "CMD_CLEAN");

				try {
					Context context = (Context) params[0];
					File dir2Save = new File(context.getCacheDir(), "/multi/");
					if (dir2Save.exists()) {
						// Only the files inside the folder are deleted; the folder itself stays.
						for (File file : dir2Save.listFiles()) {
							if (file != null && file.exists()) {
								if (file.delete()) {
                                    Logger.debug("MultiPhotoAsyncTask", "file is deleted.");
								}
							}
						}
					} else {
                        Logger.debug("MultiPhotoAsyncTask", "folder not exists.");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			else if(command == 3) {
                // No work is done; the result matters only because it comes after the tasks queued
                // earlier.
                Logger.debug("MultiPhotoAsyncTask", "CMD_OK_CALLBACK");
			}

			return null;
		}

		public void setProgress(int progress) {
			this.progress = progress;
		}

		/**
		 * Runs from onPostExecute on the main thread.
		 */
		protected void deliverResult(Void result) {
            Logger.debug("MultiPhotoAsyncTask", "onPostExecute() cmd:" + command + " " + (callbackRef.get() == null));
			if(callbackRef.get() != null) {
				// commands 3 and 2 report back through onCallback, command 1 through onProgress
				if(command == 3 || command == 2) {
                    Logger.debug("MultiPhotoAsyncTask", "onCallback()");
					callbackRef.get().onCallback(command);
				}
				else if(command == 1) {
                    Logger.debug("MultiPhotoAsyncTask", "onProgress()");
					// The progress value is the one passed to processSelectedPhoto, not computed by the
					// task.
					callbackRef.get().onProgress(progress);
				}
			}
		}

		@Override
		protected Void doInBackground(Object... params) {
			return executeCommand(params);
		}

		@Override
		protected void onPostExecute(Void result) {
			deliverResult(result);
		}
	}

	private static class SerialExecutor implements Executor {
		final ArrayDeque<Runnable> tasks = new ArrayDeque<>();
		Runnable active;

		@Override
		public synchronized void execute(final Runnable runnable) {
			// The wrapper starts the next queued task in finally, so a failing task does not stall
			// the queue.
			tasks.offer(new Runnable() {
				@Override
				public void run() {
					try {
						runnable.run();
					} catch (Exception e) {
						e.printStackTrace();
						FirebaseCrash.report(e);
					} finally {
						scheduleNext();
					}
				}
			});
			// The chain starts only when idle; otherwise the finally of the running task picks
			// this one up.
			if (active == null) {
				scheduleNext();
			}
		}

		/**
		 * Synchronized because both execute and the pool thread finishing a task call it.
		 */
		synchronized void scheduleNext() {
			if ((active = tasks.poll()) != null) {
				threadPoolExecutor.execute(active);
			}
		}
	}
	
	public static void processSelectedPhoto(Photo photo, Activity activity, int pWidth, int pHeight, int progress, SelectionCallback callback) {
        Logger.debug("MultiPhotoAsyncTask", "processImage()");

		CommandTask task = new CommandTask(1, callback);
		task.setProgress(progress);
		// The application context is passed so that the queued task does not hold the activity.
		task.executeOnExecutor(serialExecutor, photo, activity.getApplicationContext(), pWidth, pHeight);
	}
	
	public static void processSelected(int cmd, SelectionCallback callback) {
        Logger.debug("MultiPhotoAsyncTask", "waitToCallback()");
		// Only cmd 2 or 3 leads to onCallback, after everything queued earlier has run.
		new CommandTask(cmd, callback).executeOnExecutor(serialExecutor);
	}

	public static void release(Activity activity) {
        Logger.debug("MultiPhotoAsyncTask", "clean()");

		photoCounter = 0;
		// Queued behind any pending photo tasks, so it clears the folder after they finish.
		new CommandTask(4).executeOnExecutor(serialExecutor, activity.getApplicationContext());
	}
}
