/*
 * Tests the main activity's menu popup and its backdrop, the round trip of saving an avatar and
 * restoring it through the history screen, an unknown history key, setting the wallpaper, and
 * reset. The history test changes several tabs, saves, and resets. It then feeds the history
 * screen's result back and compares the shared selection arrays with copies taken before saving.
 */
package jp.galvarix.myavatar.animeavatarmaker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * The menu and its popup: history, wallpaper and reset (jobs 9 to 12).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PopupTest extends AvatarTestBase {

	@Test
	public void menuOpensPopupAndBackdropClosesIt() {
		// The popup and a full-screen backdrop are shown and hidden together.
		View popup = activity.findViewById(R.id.popwinLayoutId);
		View backdrop = activity.findViewById(R.id.fullwinLayoutId);
		click(R.id.menuBtnId1);
		assertEquals(View.VISIBLE, popup.getVisibility());
		assertEquals(View.VISIBLE, backdrop.getVisibility());
		// The history button is expected to stay hidden at this point.
		assertEquals(View.GONE, activity.findViewById(R.id.historyBtnId1).getVisibility());
		backdrop.performClick();
		assertEquals(View.GONE, popup.getVisibility());
		assertEquals(View.GONE, backdrop.getVisibility());
		// Two menu clicks open and then close the popup.
		click(R.id.menuBtnId1);
		click(R.id.menuBtnId1);
		assertEquals(View.GONE, popup.getVisibility());
	}

	@Test
	public void historyRestoresEverySavedLayerColourAndCell() throws Exception {
		// Changes the hair colour, ear, skin colour and tab 13, so several slots and colours
		// differ from the defaults.
		clickCell(1, 7);
		clickCell(2, 4);
		clickCell(4, 12);
		clickCell(13, 30);
		// Copies are taken because the arrays are static and reset changes them in place.
		int[] positions = MainBaseActionActivity.TABSelectedPisition.clone();
		String[] values = MainBaseActionActivity.TABSelectedPisitionValue.clone();
		int[] colors = MainBaseActionActivity.TABSelectedColor.clone();
		click(R.id.downloadBtnId3);
		// Saving runs on another thread, so the test waits for the file and uses its path as the
		// history key.
		String saved = waitForSavedImage(avatarFolder()).getPath();
		// Resets without the menu open. The ear goes back to its default.
		click(R.id.resetBtnId);
		assertEquals("ear10001", MainBaseActionActivity.TABSelectedPisitionValue[2]);

		click(R.id.menuBtnId1);
		click(R.id.historyBtnId1);
		// The intent the main activity started for a result is used both to build the history
		// screen and to deliver its result.
		Intent open = shadowOf(activity).getNextStartedActivityForResult().intent;
		HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class, open).setup().get();
		GridView grid = (GridView) ((ViewGroup) history.findViewById(android.R.id.content)).getChildAt(0);
		// Cell 0 is the first file in the history's sorted list, and the only one here.
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		assertTrue(history.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(history).getResultCode());
		Intent result = shadowOf(history).getResultIntent();
		assertEquals(saved, result.getStringExtra("Key"));

		// Delivers the result as the system would, which makes the main activity load the layers
		// saved under that path.
		shadowOf(activity).receiveResult(open, Activity.RESULT_OK, result);
		idle();
		assertArrayEquals(positions, MainBaseActionActivity.TABSelectedPisition);
		assertArrayEquals(colors, MainBaseActionActivity.TABSelectedColor);
		// Tabs 1, 4 and 7, the colour tabs in the other tests, are skipped here. Their colours are
		// compared through TABSelectedColor above.
		for (int tab : new int[] { 0, 2, 3, 5, 6, 8, 9, 10, 11, 12, 13, 14 }) {
			assertEquals(values[tab], MainBaseActionActivity.TABSelectedPisitionValue[tab]);
		}
		assertEquals(colors[1], avatarPixelAt("hair10005f.png"));
		// Ear cell 4 chose ear10003, which is drawn again after the restore.
		assertEquals(assetColor("ear10003.png"), avatarPixelAt("ear10003.png", 4, 20));
	}

	@Test
	public void unknownHistoryKeyResetsTheAvatar() {
		clickCell(2, 4);
		// Calls onActivityResult directly with a path that has no saved layers.
		activity.onActivityResult(MainBaseActionActivity.EDITCODE, Activity.RESULT_OK,
				new Intent().putExtra("Key", "/nowhere/ps_1.jpg"));
		idle();
		// With nothing stored, the avatar falls back to the defaults, as the default ear shows.
		assertEquals("ear10001", MainBaseActionActivity.TABSelectedPisitionValue[2]);
	}

	@Test
	public void wallpaperPutsAvatarOverBackgroundAtWallpaperHeight() throws Exception {
		WallpaperManager manager = WallpaperManager.getInstance(activity);
		click(R.id.menuBtnId1);
		click(R.id.settingBtnId);
		// The toast text is the only success signal checked.
		assertEquals("Setting Wallpaper Succeeded", ShadowToast.getTextOfLatestToast());
		// the device's default wallpaper has the display's size, 480x800
		Bitmap wallpaper = shadowOf(manager).getBitmap(WallpaperManager.FLAG_SYSTEM);
		assertEquals(480, wallpaper.getWidth());
		assertEquals(800, wallpaper.getHeight());
		// the 480 avatar is 800 high, centred on the 480 wide wallpaper
		MyImgCoordinateInfo hair = MyCTools.getImgInfo("hair10005f.png");
		// The scale is 800/480 = 5/3. The 800 wide avatar is centred on the 480 wide wallpaper, so
		// (800-480)/2 = 160 is cut from the left. For example, x 100 maps to 100*5/3 - 160 = 6.
		assertEquals(assetColor("hair10005f.png"), wallpaper.getPixel((hair.left + 20) * 5 / 3 - 160, (hair.top + 20) * 5 / 3));
		assertEquals(View.GONE, activity.findViewById(R.id.popwinLayoutId).getVisibility());
	}

	@Test
	public void resetBringsBackDefaultsAndMovesPagerOn() throws Exception {
		clickCell(2, 4);
		clickCell(1, 3);
		// The pager is put on page 13 before reset, to check that reset moves it to 1.
		activity.pager.setCurrentItem(13);
		click(R.id.menuBtnId1);
		// Clicked without idling, so the start of the animation can be checked.
		activity.findViewById(R.id.resetBtnId).performClick();
		// the default avatar turns in, and ends upright
		assertTrue(activity.mImageMyShow.getRotation() < 0);
		// Rotation was negative at the start of the turn. A second of looper time lets it end at
		// 0.
		idleFor(1000);
		assertEquals(0f, activity.mImageMyShow.getRotation(), 0f);
		assertEquals("ear10001", MainBaseActionActivity.TABSelectedPisitionValue[2]);
		// The default ear sits at grid position 2 and is named ear10001.
		assertEquals(2, MainBaseActionActivity.TABSelectedPisition[2]);
		assertEquals(assetColor("hair10005f.png"), avatarPixelAt("hair10005f.png"));
		assertEquals(1, activity.pager.getCurrentItem());
		assertEquals(View.GONE, activity.findViewById(R.id.popwinLayoutId).getVisibility());
	}
}
