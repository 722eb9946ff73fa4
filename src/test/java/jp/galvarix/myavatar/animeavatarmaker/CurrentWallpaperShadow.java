/*
 * Stand-in for the device's current wallpaper, which Robolectric's WallpaperManager does not give
 * back; robolectric.properties registers it for every run. Like a device, it keeps a copy of the
 * bitmap set, and before any is set it gives a display-sized default wallpaper.
 */
package jp.galvarix.myavatar.animeavatarmaker;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWallpaperManager;

/**
 * Extends the library shadow, so its other methods, such as getBitmap used below, keep their
 * behaviour.
 */
@Implements(WallpaperManager.class)
public class CurrentWallpaperShadow extends ShadowWallpaperManager {
	@Implementation
	protected int setBitmap(Bitmap bitmap, Rect visibleCropHint, boolean allowBackup, int which) {
		// Stores an immutable ARGB_8888 copy, so later drawing on or recycling of the caller's
		// bitmap leaves the stored wallpaper unchanged.
		return super.setBitmap(bitmap.copy(Bitmap.Config.ARGB_8888, false), visibleCropHint, allowBackup, which);
	}

	@Implementation
	protected Drawable getDrawable() {
		// Reads what setBitmap stored for the system wallpaper. This is null until something has
		// been set.
		Bitmap current = getBitmap(WallpaperManager.FLAG_SYSTEM);
		if (current == null) {
			DisplayMetrics display = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
			// Display-sized and fully transparent, because a new ARGB_8888 bitmap starts with
			// every pixel 0.
			current = Bitmap.createBitmap(display.widthPixels, display.heightPixels, Bitmap.Config.ARGB_8888);
		}
		return new BitmapDrawable(current);
	}
}
