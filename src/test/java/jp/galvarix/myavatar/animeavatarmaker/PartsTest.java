/*
 * Exercises the part grids through the main activity. Choosing a cell swaps that slot's layer and
 * marks the cell, and a change of tab also starts a short animation of the avatar. Cell 0 of a
 * part tab removes the layer. Swatches on colour tabs tint their layers until cell 0 takes the
 * tint off. Each check compares an avatar pixel with the asset's own colour or with the swatch
 * colour.
 */
package jp.galvarix.myavatar.animeavatarmaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Choosing, removing and tinting parts from the grids (jobs 3, 4 and 5).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PartsTest extends AvatarTestBase {

	@Test
	public void chosenCellReplacesLayerHighlightsAndAnimates() throws Exception {
		// Point (4, 20) inside the ear rectangle. The default ear is ear10001.
		assertEquals(assetColor("ear10001.png"), avatarPixelAt("ear10001.png", 4, 20));
		GridView grid = grid(2);
		// Cell 1 of the ear tab, clicked without idling.
		grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
		// Steps one task at a time until the selection is stored, so the animation can be seen
		// before the looper runs it to the end.
		while (!"ear10000".equals(MainBaseActionActivity.TABSelectedPisitionValue[2])) {
			shadowOf(Looper.getMainLooper()).runOneTask();
		}
		// a change on another tab than last time starts the avatar's animation
		assertTrue(activity.mImageMyShow.getScaleX() < 1);
		// The avatar was checked mid-animation just above. This idle lets the new layers finish
		// drawing.
		idle();
		assertEquals(assetColor("ear10000.png"), avatarPixelAt("ear10000.png", 4, 20));
		// Fresh cell views show the selection by their background: cell 1 is selected and cell 2
		// is not.
		assertEquals(R.drawable.selected, shadowOf(grid.getAdapter().getView(1, null, grid).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.unselected, shadowOf(grid.getAdapter().getView(2, null, grid).getBackground()).getCreatedFromResId());
		// One second lets the animation end at full scale and opacity.
		idleFor(1000);
		assertEquals(1f, activity.mImageMyShow.getScaleX(), 0f);
		assertEquals(1f, activity.mImageMyShow.getAlpha(), 0f);
		// the same tab again does not
		clickCell(2, 3);
		// Cell 3 on the same tab leaves the scale at 1 and draws ear10002.
		assertEquals(1f, activity.mImageMyShow.getScaleX(), 0f);
		assertEquals(assetColor("ear10002.png"), avatarPixelAt("ear10002.png", 4, 20));
	}

	@Test
	public void deleteCellEmptiesTheLayers() throws Exception {
		int hair = assetColor("hair10005f.png");
		assertEquals(hair, avatarPixelAt("hair10005f.png"));
		// Cell 0 of the hair tab stores hair0 and removes both the front and the back hair layers.
		clickCell(0, 0);
		assertEquals("hair0", MainBaseActionActivity.TABSelectedPisitionValue[0]);
		assertNotEquals(hair, avatarPixelAt("hair10005f.png"));
		assertNotEquals(hair, avatarPixelAt("hair10005b.png"));
		// Tab 12 cell 0 removes the glasses layer in the same way.
		clickCell(12, 0);
		assertNotEquals(assetColor("glasses10011.png"), avatarPixelAt("glasses10011.png"));
	}

	@Test
	public void swatchTintsItsLayersAndColor0TakesTheTintOff() throws Exception {
		// tab, swatch colour, and a visible point of each layer that it tints
		Object[][] cases = { { 1, R.color.hair_color_03, "hair10005f.png", 20, 20, "hair10005b.png", 4, 300, "hair10005m.png", 4, 4 },
				{ 4, R.color.skin_color_20, "face20003.png", 20, 200, "body20005.png", 70, 30 },
				{ 7, R.color.eye_color_09, "eye20006f.png", 40, 10 } };
		// Each row holds the tab, the swatch colour resource, then triples of layer file and x, y
		// inside its rectangle.
		for (Object[] c : cases) {
			int tab = (Integer) c[0];
			String name = activity.getResources().getResourceEntryName((Integer) c[1]);
			// The swatch's grid position is the last two digits of its resource name, so
			// hair_color_03 gives cell 3.
			clickCell(tab, Integer.parseInt(name.substring(name.length() - 2)));
			int swatch = activity.getResources().getColor((Integer) c[1]);
			assertEquals(swatch, MainBaseActionActivity.TABSelectedColor[tab]);
			// Steps by 3 from index 2, covering the (file, x, y) triples.
			for (int i = 2; i < c.length; i += 3) {
				assertEquals((String) c[i], swatch, avatarPixelAt((String) c[i], (Integer) c[i + 1], (Integer) c[i + 2]));
			}
			// Cell 0 of a colour tab takes the tint off, so every point returns to its asset
			// colour.
			clickCell(tab, 0);
			for (int i = 2; i < c.length; i += 3) {
				assertEquals((String) c[i], assetColor((String) c[i]), avatarPixelAt((String) c[i], (Integer) c[i + 1], (Integer) c[i + 2]));
			}
		}
		// the tint stays with the hair when another hair is chosen
		clickCell(1, 5);
		// After hair colour 5 is chosen, hair cell 10 draws hair10009f, and the tint carries over
		// to it.
		clickCell(0, 10);
		assertEquals(activity.getResources().getColor(R.color.hair_color_05), avatarPixelAt("hair10009f.png"));
	}
}
