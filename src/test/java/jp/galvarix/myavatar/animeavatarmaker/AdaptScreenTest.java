/*
 * Builds AdaptScreen on a bare activity with a forced screen size and checks its factors and view
 * placement against worked numbers. In portrait the width factor is 1080/480 = 2.25 and the height
 * factor is 1920/800 = 2.4. In landscape the reported width and height stay the same, but the two
 * factors swap places.
 */
package jp.galvarix.myavatar.animeavatarmaker;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Scaling from the 800x480 reference screen, in both orientations (job 14).
 */
@RunWith(RobolectricTestRunner.class)
public class AdaptScreenTest {

	private static AdaptScreen screen() {
		return new AdaptScreen(Robolectric.buildActivity(Activity.class).setup().get());
	}

	private static RelativeLayout.LayoutParams placed(View view) {
		return (RelativeLayout.LayoutParams) view.getLayoutParams();
	}

	/**
	 * At the default density a dp is a pixel, so this screen is 1080x1920 px.
	 */
	@Test
	@Config(qualifiers = "w1080dp-h1920dp-port")
	public void portraitScalesWidthBy480AndHeightBy800() {
		AdaptScreen adaptScreen = screen();
		assertEquals(1080, adaptScreen.getW());
		assertEquals(1920, adaptScreen.getH());
		// 100 reference units times 2.25 gives 225.
		assertEquals(225f, adaptScreen.ZoomW(100), 0.001f);
		assertEquals(225, adaptScreen.screenTransformW(100));
		assertEquals(240, adaptScreen.screenTransformH(100));
		assertEquals(240f, adaptScreen.screenTransformHDB(100), 0.001f);

		RelativeLayout parent = new RelativeLayout(RuntimeEnvironment.getApplication());
		View view = new View(parent.getContext());
		// The assertions read the array as width, height, left, top. That gives 100*2.25 = 225,
		// 50*2.4 = 120, 10*2.25 = 22.5 truncated to 22, and 20*2.4 = 48.
		adaptScreen.addView(view, R.drawable.selected, new int[] { 100, 50, 10, 20 }, parent);
		assertEquals(225, placed(view).width);
		assertEquals(120, placed(view).height);
		assertEquals(22, placed(view).leftMargin);
		assertEquals(48, placed(view).topMargin);
		assertEquals(parent, view.getParent());

		View db = new View(parent.getContext());
		// The width follows the same 2.25 factor. The height of 999 is pinned at 493.
		adaptScreen.addViewDB(db, new float[] { 100, 999, 0, 0 }, parent);
		assertEquals(225, placed(db).width);
		assertEquals(493, placed(db).height);

		View raw = new View(parent.getContext());
		// With no scaling, the first value becomes the width and the fourth the top margin,
		// unchanged.
		adaptScreen.addViewNoScale(raw, new int[] { 7, 8, 9, 10 }, parent);
		assertEquals(7, placed(raw).width);
		assertEquals(10, placed(raw).topMargin);
	}

	/**
	 * In landscape the screen is 1920 wide, yet getW still gives 1080 and getH 1920, so these
	 * report the short and long sides.
	 */
	@Test
	@Config(qualifiers = "w1920dp-h1080dp-land")
	public void landscapeScalesTheLongSideBy800() {
		AdaptScreen adaptScreen = screen();
		assertEquals(1080, adaptScreen.getW());
		assertEquals(1920, adaptScreen.getH());
		// Here the width uses 1920/800 = 2.4 and the height 1080/480 = 2.25, the reverse of
		// portrait.
		assertEquals(240f, adaptScreen.ZoomW(100), 0.001f);
		assertEquals(240, adaptScreen.screenTransformW(100));
		assertEquals(225, adaptScreen.screenTransformH(100));
		assertEquals(240f, adaptScreen.screenTransformWDB(100), 0.001f);
	}
}
