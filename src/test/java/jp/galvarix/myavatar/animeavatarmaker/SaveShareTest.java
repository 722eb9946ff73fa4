/*
 * Drives the avatar screen set up by AvatarTestBase to check saving, sharing and the interstitial
 * gate that stands in front of both. A save is judged by its outputs: a ps_<digits>.jpg in the
 * avatar folder, the completion dialog, and an entry for that file's path in
 * MyPropertiesConfig_c.xml. The gate test steps the main looper by hand, because the ad closes
 * only when a posted task runs. It also moves MainActivity.mShowAds, the time of the last ad, to
 * cross the 72 s window.
 */
package jp.galvarix.myavatar.animeavatarmaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Properties;

/**
 * Save and share, each through the interstitial gate (jobs 7, 8 and 13).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaveShareTest extends AvatarTestBase {

	@Test
	public void saveWritesImageAndLayersAndShowsHistory() throws Exception {
		click(R.id.downloadBtnId3);
		File saved = waitForSavedImage(avatarFolder());
		assertTrue(saved.getName().matches("ps_\\d+\\.jpg"));
		assertEquals("Saving completed!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		Properties config = new Properties();
		// The file is read once as plain Properties XML, to show that the key is the saved file's
		// full path. It is then read through MyPropertiesConfig, which gives 15 layers, as many as
		// there are tabs.
		config.loadFromXML(new FileInputStream(new File(activity.getExternalFilesDir(null), "MyPropertiesConfig_c.xml")));
		assertNotNull(config.getProperty(saved.getPath()));
		ArrayList<MyImageInfo> layers = MyPropertiesConfig.getInstance(
				new File(activity.getExternalFilesDir(null), "MyPropertiesConfig_c.xml").getPath()).read(saved.getPath());
		assertEquals(15, layers.size());

		click(R.id.menuBtnId1);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.historyBtnId1).getVisibility());
	}

	@Test
	public void saveKeepsTheAvatarOfItsMomentWhenAPartChangesWhileItRuns() throws Exception {
		int ear = assetColor("ear10001.png");
		// a save thread that wrote the config would wait on its lock here while the ear changes
		synchronized (MyPropertiesConfig.class) {
			click(R.id.downloadBtnId3);
			// clickCell(2, 1) picks another ear while the save waits, yet the saved image must
			// still show ear10001.
			clickCell(2, 1);
		}
		File saved = waitForSavedImage(avatarFolder());
		MyImgCoordinateInfo info = MyCTools.getImgInfo("ear10001.png");
		// A point 4 px right and 20 px down from where MyCTools places ear10001.png is compared
		// channel by channel within 8, which leaves room for JPEG loss.
		int pixel = BitmapFactory.decodeFile(saved.getPath()).getPixel(info.left + 4, info.top + 20);
		assertEquals(Color.red(ear), Color.red(pixel), 8);
		assertEquals(Color.green(ear), Color.green(pixel), 8);
		assertEquals(Color.blue(ear), Color.blue(pixel), 8);
	}

	@Test
	public void shareWritesImageAndOffersIt() {
		click(R.id.noteBtnId2);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/jpeg", send.getType());
		File shared = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
		// Only the last 16 characters are compared, so any prefix before game2016face.jpg passes.
		assertEquals("game2016face.jpg", shared.getName().substring(shared.getName().length() - 16));
		assertTrue(shared.length() > 0);
	}

	@Test
	public void gateShowsAnAdThenRunsTheAction() {
		View overlay = activity.findViewById(R.id.adsRelative);
		// performClick runs no queued tasks, so the ad's close, which is posted to the main
		// looper, has not run yet.
		activity.findViewById(R.id.noteBtnId2).performClick();
		// the ad is open: the action waits for it to close
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertTrue(System.currentTimeMillis() - MainActivity.mShowAds < 5000);
		// Runs main-looper tasks one at a time until the action starts, so the test stops right
		// after the ad closes and before the overlay animation.
		while (shadowOf(activity).peekNextStartedActivity() == null) {
			shadowOf(Looper.getMainLooper()).runOneTask();
		}
		// the ad closed: the action ran and the overlay animates out
		assertEquals(View.VISIBLE, overlay.getVisibility());
		shadowOf(activity).getNextStartedActivity();
		idle();
		assertEquals(View.GONE, overlay.getVisibility());

		// within 72 s of that ad the action runs at once
		activity.findViewById(R.id.noteBtnId2).performClick();
		assertNotNull(shadowOf(activity).getNextStartedActivity());

		// later, a new ad was loaded and shows
		MainActivity.mShowAds -= 73000;
		activity.findViewById(R.id.noteBtnId2).performClick();
		assertNull(shadowOf(activity).getNextStartedActivity());
		idle();
		assertNotNull(shadowOf(activity).getNextStartedActivity());

		// an intent behind the ad, which skips the 72 s, starts when the ad closes
		activity.execAdsAction(new Intent(activity, HistoryActivity.class));
		assertNull(shadowOf(activity).getNextStartedActivity());
		idle();
		assertEquals(HistoryActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
