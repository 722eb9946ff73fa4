/*
 * Keeps the current layer bitmaps in a map keyed by slot. On each Draw it paints them into a fresh
 * ARGB bitmap and hands the result to the listener, so higher slots cover lower ones. Adding or
 * removing a layer only changes the map, and the caller must call Draw to see the change. Layer
 * rectangles come from MyCTools' static map and are scaled by scaleWidth/480.
 */
package jp.galvarix.myavatar.animeavatarmaker;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.TreeMap;

/**
 * Composes the avatar from one layer per slot (0 background .. 14 hair front), drawn in slot order.
 */
public class MyFCView {
	public interface DrawListener {
		void onDraw(Bitmap bitmap);
	}

	/**
	 * One held layer: the bitmap, the file name used to look up its rectangle, and an optional
	 * colour matrix, which is null when the layer is untinted.
	 */
	private static class Sence {
		final Bitmap bitmap;
		final String filename;
		final float[] colors;

		Sence(Bitmap bitmap, String filename, float[] colors) {
			this.bitmap = bitmap;
			this.filename = filename;
			this.colors = colors;
		}
	}

	private final int mWidth;
	private final int mHeight;
	private final float mScale;
	/**
	 * TreeMap iterates keys in ascending order, which gives the paint order. put on a slot that is
	 * already filled replaces its layer.
	 */
	private final TreeMap<Integer, Sence> mSences = new TreeMap<Integer, Sence>();
	private DrawListener mDrawListener;

	public MyFCView(int width, int height, int scaleWidth) {
		mWidth = width;
		mHeight = height;
		// For example, a scaleWidth of 720 gives 1.5, so a layer at reference left 40 lands at x
		// 60.
		mScale = scaleWidth / 480f;
	}

	public void setDrawListener(DrawListener listener) {
		mDrawListener = listener;
	}

	/**
	 * Holds the layer for its slot, replacing the one there; nothing is drawn until Draw.
	 */
	public void addSenceNODraw(Bitmap bitmap, String filename, float[] colors, int sencePos) {
		mSences.put(sencePos, new Sence(bitmap, filename, colors));
	}

	public void deleteSence(int sencePos) {
		mSences.remove(sencePos);
	}

	public void clear() {
		mSences.clear();
	}

	/**
	 * Each layer fills its file's rectangle from MyCTools' map, scaled to this view; a file the map
	 * does not name is drawn at the top left at its own size. Colours, where given, are a 4x5
	 * colour matrix.
	 */
	public void Draw() {
		// A new transparent bitmap is made on every call, so nothing from the previous drawing
		// remains. Its size is width by height, independent of the scale.
		Bitmap result = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		for (Sence sence : mSences.values()) {
			// A fresh Paint per layer stops one layer's colour filter from carrying over to the
			// next. FILTER_BITMAP_FLAG smooths the stretching.
			Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
			if (sence.colors != null) {
				paint.setColorFilter(new ColorMatrixColorFilter(sence.colors));
			}
			MyImgCoordinateInfo info = MyCTools.getImgInfo(sence.filename);
			if (info == null) {
				canvas.drawBitmap(sence.bitmap, 0, 0, paint);
			} else {
				// Right and bottom are left+width and top+height, all scaled. For example, left 40
				// and width 100 at scale 1.5 span x 60 to 210.
				RectF dst = new RectF(info.left * mScale, info.top * mScale,
						(info.left + info.width) * mScale, (info.top + info.height) * mScale);
				// A null source rectangle stretches the whole bitmap into dst, whatever the
				// bitmap's own size.
				canvas.drawBitmap(sence.bitmap, null, dst, paint);
			}
		}
		// With no listener set, the composed bitmap is just dropped.
		if (mDrawListener != null) {
			mDrawListener.onDraw(result);
		}
	}
}
