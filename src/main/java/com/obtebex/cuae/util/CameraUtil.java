package com.obtebex.cuae.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Camera access and the check images it saves. Images live in a private directory of the app and
 * are passed around by file name.
 */
public class CameraUtil {

	public static final String TAG = CameraUtil.class.getSimpleName();

	private static final String IMAGE_DIRECTORY = "check_images";
	private static final String IMAGE_PREFIX = "check_";
	private static final String IMAGE_SUFFIX = ".jpg";

	/** Longest sides of an image resized for upload. */
	private static final int UPLOAD_WIDTH = 1600;
	private static final int UPLOAD_HEIGHT = 1200;
	private static final int JPEG_QUALITY = 75;

	/**
	 * Receives a bitmap loaded by {@link #loadScaledBitmap}, on the UI thread. The bitmap is null
	 * when the file could not be read.
	 */
	public interface BitmapLoaderCallback {
		void gotBitmap(Bitmap bitmap);
	}

	/**
	 * Opens the first back-facing camera.
	 *
	 * @return the camera, or null when it is missing or in use
	 */
	public static Camera getCameraInstance() {
		Camera camera = null;
		try {
			camera = Camera.open();
		} catch (RuntimeException e) {
			Log.e(TAG, "Unable to open the camera.", e);
		}
		return camera;
	}

	/**
	 * Writes JPEG data to a new file in the image directory.
	 *
	 * @return the name of the file, or null when nothing could be saved
	 */
	public static String saveImage(Context context, byte[] jpeg) {
		if (jpeg == null) {
			return null;
		}

		String fileName = IMAGE_PREFIX + System.currentTimeMillis() + IMAGE_SUFFIX;
		OutputStream out = null;
		try {
			out = new FileOutputStream(getImageFile(context, fileName));
			out.write(jpeg);
			return fileName;
		} catch (IOException e) {
			Log.e(TAG, "Unable to save the image.", e);
			return null;
		} finally {
			close(out);
		}
	}

	/**
	 * The file of a saved image; the directory is made when missing.
	 */
	public static File getImageFile(Context context, String fileName) {
		return new File(getImageDirectory(context), fileName);
	}

	/**
	 * Deletes every saved image.
	 */
	public static void clearDirectory(Context context) {
		File[] files = getImageDirectory(context).listFiles();
		if (files != null) {
			for (File file : files) {
				if (!file.delete()) {
					Log.w(TAG, "Unable to delete " + file.getName());
				}
			}
		}
	}

	/**
	 * Shrinks an image to fit the upload size, in a new file beside it. Blocks, so call it off the
	 * UI thread.
	 *
	 * @return the resized file, or the given file when it could not be resized
	 */
	public static File resizeImageForFile(File file, Context context) {
		OutputStream out = null;
		try {
			Bitmap bitmap = decodeScaledBitmap(file, UPLOAD_WIDTH, UPLOAD_HEIGHT);
			File resized = getImageFile(context, "resized_" + file.getName());
			out = new FileOutputStream(resized);
			if (bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out)) {
				return resized;
			}
		} catch (IOException e) {
			Log.e(TAG, "Unable to resize " + file.getName(), e);
		} finally {
			close(out);
		}
		return file;
	}

	/**
	 * Whether some activity answers the given action.
	 */
	public static boolean isIntentAvailable(Context context, String action) {
		Intent intent = new Intent(action);
		return !context.getPackageManager()
				.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
	}

	/**
	 * Loads a saved image that fits in width x height (keeping its aspect ratio). Blocks.
	 *
	 * @throws IOException when the image cannot be read
	 */
	public static Bitmap getScaledBitmap(Context context, String fileName, int width, int height) throws IOException {
		return decodeScaledBitmap(getImageFile(context, fileName), width, height);
	}

	/**
	 * Loads a saved image like {@link #getScaledBitmap} on a worker thread and hands it to the
	 * callback on the UI thread. A size of 0 (a view not yet laid out) loads the full image.
	 */
	public static void loadScaledBitmap(final Context context, final String fileName, final int width,
			final int height, final BitmapLoaderCallback callback) {
		new AsyncTask<Void, Void, Bitmap>() {
			@Override
			protected Bitmap doInBackground(Void... params) {
				try {
					return getScaledBitmap(context, fileName, width, height);
				} catch (IOException e) {
					Log.e(TAG, "Unable to load " + fileName, e);
					return null;
				}
			}

			@Override
			protected void onPostExecute(Bitmap bitmap) {
				callback.gotBitmap(bitmap);
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	private static Bitmap decodeScaledBitmap(File file, int width, int height) throws IOException {
		boolean scale = width > 0 && height > 0;

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getAbsolutePath(), options);
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			throw new IOException("Unable to read image " + file.getName());
		}

		options.inSampleSize = scale ? BitmapUtil.calculateInSampleSize(options, width, height) : 1;
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
		if (bitmap == null) {
			throw new IOException("Unable to decode image " + file.getName());
		}

		if (scale && (bitmap.getWidth() > width || bitmap.getHeight() > height)) {
			float ratio = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
			int scaledWidth = Math.max(1, Math.round(bitmap.getWidth() * ratio));
			int scaledHeight = Math.max(1, Math.round(bitmap.getHeight() * ratio));
			Bitmap scaled = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true);
			if (scaled != bitmap) {
				bitmap.recycle();
			}
			bitmap = scaled;
		}
		return bitmap;
	}

	private static File getImageDirectory(Context context) {
		File directory = new File(context.getFilesDir(), IMAGE_DIRECTORY);
		if (!directory.isDirectory() && !directory.mkdirs()) {
			Log.w(TAG, "Unable to create " + directory);
		}
		return directory;
	}

	private static void close(OutputStream out) {
		if (out != null) {
			try {
				out.close();
			} catch (IOException e) {
				Log.w(TAG, "Unable to close the image file.", e);
			}
		}
	}
}
