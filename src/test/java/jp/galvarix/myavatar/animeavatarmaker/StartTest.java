/*
 * Launches AnimeAvatarMakerWilliam through the full Robolectric lifecycle and renders its window
 * with native graphics into a PNG for viewing. It then checks the start state: the default hair is
 * selected, the avatar is drawn, and 15 tabs match 15 pager pages.
 */
package jp.galvarix.myavatar.animeavatarmaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start (job 1), as Android launches the app; writes the screen to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {
	@Test
	public void startShowsAvatarTabsAndGrid() throws Exception {
		AnimeAvatarMakerWilliam activity = Robolectric.buildActivity(AnimeAvatarMakerWilliam.class).setup().get();
		View root = activity.getWindow().getDecorView();
		Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(screen));
		// The path is relative to the working directory, and opening it fails if its target folder
		// does not exist.
		FileOutputStream out = new FileOutputStream(new File("target/screen.png"));
		screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();

		assertEquals("hair10005", MainBaseActionActivity.TABSelectedPisitionValue[0]);
		assertNotNull(activity.mImageMyShow.getDrawable());
		// The strip's first child holds one view per tab.
		assertEquals(15, ((ViewGroup) activity.tabs.getChildAt(0)).getChildCount());
		assertEquals(15, activity.pager.getAdapter().getCount());
		assertTrue(MyCTools.getImgInfo("hair10005f.png") != null);
	}
}
