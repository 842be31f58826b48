/*
 * Makes thumbnail bitmaps for BaseThumbnailTask. doInBackground gets an Object[] whose first entry
 * selects a MediaStore image thumbnail, a MediaStore video thumbnail, or a bitmap taken from an
 * Operation. Both MediaStore lookups share the Options passed to the constructor.
 */
package com.velsavex.corephoto.thumbnail;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.provider.MediaStore;

import com.velsavex.corephoto.overlay.operation.Operation;

public class ThumbnailTask extends BaseThumbnailTask {
	private Context context;
	private BitmapFactory.Options decodeOptions;

	public ThumbnailTask(Context c, int imageWidth,
			BitmapFactory.Options decodeOptions) {
		super(c, imageWidth);
		this.decodeOptions = decodeOptions;
		context = c;
	}

	private Bitmap getVideoThumbnail(Context context, long id) {
		Bitmap result = null;
		try {
			result = MediaStore.Video.Thumbnails.getThumbnail(
					context.getContentResolver(), id,
					MediaStore.Video.Thumbnails.MINI_KIND, decodeOptions);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	private Bitmap getImageThumbnail(Context context, long id, int degree) {
		Bitmap result = null;
		Bitmap unrotateBitmap = null;
		try {
			// This writes into the shared decodeOptions, so later calls keep it, including
			// getVideoThumbnail.
			decodeOptions.inSampleSize = 2;
			unrotateBitmap = MediaStore.Images.Thumbnails
					.getThumbnail(context.getContentResolver(), id,
							MediaStore.Images.Thumbnails.MINI_KIND, decodeOptions);
			if (unrotateBitmap == null) {
				return null;
			}

			// The source is recycled only when rotateBitmap returned a new copy; for degree 0 both
			// names refer to one object.
			result = rotateBitmap(unrotateBitmap, degree);
			if (result != unrotateBitmap) {
				unrotateBitmap.recycle();
			}
		} catch (Exception e) {
			e.printStackTrace();
			// fall back to the unrotated thumbnail if rotating failed
			if (result == null) {
				result = unrotateBitmap;
			}
		}

		return result;
	}

	private Bitmap rotateBitmap(Bitmap result, int degrees) {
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
	 * For codes 0 and 1, args[1] is a Long media id, and for code 0 args[2] gives the rotation in
	 * degrees. For code 2, args[1] is an Operation. Unknown codes return null.
	 */
	@Override
	protected Bitmap doInBackground(Object data) {
		Object[] args = (Object[]) data;
		Integer taskType = (Integer) args[0];
		Bitmap result = null;
		switch (taskType) {
		case 0: // media store image
			result = getImageThumbnail(context, (Long) args[1],
					(Integer) args[2]);
			break;
		case 1: // media store video
			result = getVideoThumbnail(context, (Long) args[1]);
			break;
		case 2:
			result = ((Operation) args[1]).getBitmap();
			break;
		default:
			break;
		}
		return result;
	}

}
