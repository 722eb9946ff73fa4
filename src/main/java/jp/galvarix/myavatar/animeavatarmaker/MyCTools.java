/*
 * Static helpers shared by the editor. They keep a process-wide map from layer file name to its
 * rectangle, which MyFCView reads while drawing, and also cover asset loading, scaling from the
 * reference size, JPEG writing and a share chooser. The map must be set with setImgInfoMap before
 * drawing. Until then every lookup gives null, and layers are drawn at their own size in the
 * corner.
 */
package jp.galvarix.myavatar.animeavatarmaker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.util.ArrayMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Layer files, their places on the 480x480 reference avatar, and the image files the app writes.
 */
public class MyCTools {
	/**
	 * Starts empty, so lookups made before setImgInfoMap give null rather than throwing.
	 */
	private static ArrayMap<String, MyImgCoordinateInfo> mImgInfoMap = new ArrayMap<String, MyImgCoordinateInfo>();

	public static void setImgInfoMap(ArrayMap<String, MyImgCoordinateInfo> imgInfoMap) {
		// Keeps the caller's map object itself, not a copy, so later changes to that map show up
		// in lookups.
		mImgInfoMap = imgInfoMap;
	}

	/**
	 * The layer's rectangle on the reference avatar, or null for a file the map does not name.
	 */
	public static MyImgCoordinateInfo getImgInfo(String filename) {
		return mImgInfoMap.get(filename);
	}

	public static InputStream getAssetInputStream(Context context, String filename) throws IOException {
		return context.getAssets().open(filename);
	}

	/**
	 * Decodes and closes the stream, scaling the image from the 480 reference to width. Gives null
	 * when the data is no image.
	 */
	public static Bitmap decodeStream(InputStream is, int width) throws IOException {
		Bitmap bitmap;
		try {
			bitmap = BitmapFactory.decodeStream(is);
		} finally {
			// Closed in finally, so the stream is released even when decoding throws.
			is.close();
		}
		if (bitmap == null) {
			return null;
		}
		// Scales both sides by width/480. For example, a 100x60 layer for a 720 px avatar becomes
		// 150x90. max(1, …) stops a tiny layer from rounding to 0, which createScaledBitmap
		// rejects with an exception.
		return ZoomBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * width / 480f)),
				Math.max(1, Math.round(bitmap.getHeight() * width / 480f)));
	}

	public static Bitmap ZoomBitmap(Bitmap bitmap, int w, int h) {
		// Passing true applies bilinear filtering, which smooths the scaled image.
		return Bitmap.createScaledBitmap(bitmap, w, h, true);
	}

	/**
	 * Writes the bitmap as a JPEG; a failure is printed and leaves no usable file.
	 */
	public static void saveImage(Bitmap bitmap, String path) {
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(path);
			// 100 is the highest JPEG quality that compress accepts.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public static void SharePhoto(String path, Activity activity) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("image/jpeg");
		intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
		// The chooser always lists the matching apps under the title Share, even when a default
		// app exists.
		activity.startActivity(Intent.createChooser(intent, "Share"));
	}
}
