/*
 * Base class for the behaviour tests. Before each test it clears two statics that would otherwise
 * carry over, then runs the main activity through its full start lifecycle. Helpers move the
 * pager, click buttons and grid cells, run the main looper until queued work is done, and read
 * pixels of the shown avatar at positions from MyCTools' rectangle map. Every helper that acts on
 * the UI idles afterwards, so assertions see the finished result.
 */
package jp.galvarix.myavatar.animeavatarmaker;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;

import org.junit.Before;
import org.robolectric.Robolectric;

import java.io.File;
import java.time.Duration;

/**
 * Starts the app as Android does and drives it as a person would. The screen is 480x800, so a
 * point of the 480x480 reference avatar is a pixel of the avatar image.
 */
public abstract class AvatarTestBase {
	protected AnimeAvatarMakerWilliam activity;

	@Before
	public void startApp() {
		// Statics outlive each test in the same process, so they are reset before the activity is
		// built.
		MainActivity.mShowAds = 0;
		MainBaseActionActivity.mPriTabPosition = 0;
		activity = Robolectric.buildActivity(AnimeAvatarMakerWilliam.class).setup().get();
	}

	protected static void idle() {
		// Runs every task that is due now on the main looper, without moving the clock forward.
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void idleFor(long ms) {
		// Moves the main looper's clock forward and runs whatever falls due, which lets timed
		// animations finish.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	protected void click(int viewId) {
		activity.findViewById(viewId).performClick();
		idle();
	}

	protected GridView grid(int tab) {
		// Selecting the page lets the pager create its fragment. Idling lets that fragment build
		// its view before the search below.
		activity.pager.setCurrentItem(tab);
		idle();
		for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
			// Matches on the fragment's own tab field, because the pager can hold several
			// neighbouring pages at once.
			if (f instanceof GridViewFragment && ((GridViewFragment) f).curTapPosition == tab) {
				// Relies on the fragment's root being a FrameLayout with the grid as its first
				// child. Any other layout fails the cast.
				return (GridView) ((FrameLayout) f.getView()).getChildAt(0);
			}
		}
		throw new AssertionError("no grid for tab " + tab);
	}

	protected void clickCell(int tab, int position) {
		GridView grid = grid(tab);
		// The adapter builds a fresh cell view so the click has a view to pass. The position also
		// serves as the id.
		View cell = grid.getAdapter().getView(position, null, grid);
		grid.performItemClick(cell, position, position);
		idle();
	}

	/** The avatar's pixel at the centre of a layer file's rectangle. */
	protected int avatarPixelAt(String layerFile) {
		MyImgCoordinateInfo info = MyCTools.getImgInfo(layerFile);
		// Integer halves are used, so a 101x60 rectangle is sampled at (50, 30) from its corner.
		return avatarPixelAt(layerFile, info.width / 2, info.height / 2);
	}

	/** The avatar's pixel at (x, y) from the top left of a layer file's rectangle. */
	protected int avatarPixelAt(String layerFile, int x, int y) {
		MyImgCoordinateInfo info = MyCTools.getImgInfo(layerFile);
		Bitmap avatar = ((BitmapDrawable) activity.mImageMyShow.getDrawable()).getBitmap();
		// Indexes the avatar directly in reference points, which works because a 480 wide screen
		// gives scale 1. A file missing from the map makes info null and fails here.
		return avatar.getPixel(info.left + x, info.top + y);
	}

	/** The placeholder colour of a layer file. */
	protected int assetColor(String layerFile) throws Exception {
		// Pixel (0, 0) of the asset as decoded, with no scaling or tint applied.
		return BitmapFactory.decodeStream(activity.getAssets().open(layerFile)).getPixel(0, 0);
	}

	/** Save runs on its own thread: waits for the image it writes. */
	protected static File waitForSavedImage(File folder) throws InterruptedException {
		// Polls up to 200 times at 50 ms, about 10 s in all. It returns only once the file has
		// bytes, so a just-created empty file is not taken.
		for (int i = 0; i < 200; i++) {
			File[] files = folder.listFiles();
			// listFiles has no defined order, so this relies on the folder holding a single file.
			if (files != null && files.length > 0 && files[0].length() > 0) {
				return files[0];
			}
			Thread.sleep(50);
		}
		throw new AssertionError("nothing saved");
	}

	protected File avatarFolder() {
		return new File(activity.getExternalFilesDir(null), "game2016avatar");
	}
}
