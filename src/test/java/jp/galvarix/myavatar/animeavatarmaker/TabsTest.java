/*
 * Checks that the tab strip and the pager stay in step, judged by the drawable resource each tab
 * icon was made from. A tap moves the pager, and a pager move alone swaps the down icon through
 * the strip's page listener.
 */
package jp.galvarix.myavatar.animeavatarmaker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Moving between the 15 grids by the tab strip and by the pager (job 2).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TabsTest extends AvatarTestBase {

	private int icon(int tab) {
		ViewGroup strip = (ViewGroup) activity.tabs.getChildAt(0);
		// Robolectric records the resource id a drawable was created from, which tells the plain
		// icon apart from its down form.
		return shadowOf(((ImageView) strip.getChildAt(tab)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void tapOrSwipeSelectsPageAndDownIcon() {
		assertEquals(R.drawable.t_1_down, icon(0));
		assertEquals(R.drawable.tab_ear, icon(2));
		((ViewGroup) activity.tabs.getChildAt(0)).getChildAt(2).performClick();
		idle();
		assertEquals(2, activity.pager.getCurrentItem());
		assertEquals(R.drawable.tab_ear_down, icon(2));
		assertEquals(R.drawable.t_1, icon(0));
		activity.pager.setCurrentItem(14);
		idle();
		assertEquals(R.drawable.t_15_down, icon(14));
		assertEquals(R.drawable.tab_ear, icon(2));
	}
}
