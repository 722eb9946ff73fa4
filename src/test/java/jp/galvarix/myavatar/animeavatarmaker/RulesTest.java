/*
 * Checks, without a running screen, the grid adapter's cell names per tab, the decoding of asset
 * text from a byte stream, and the layer lists saved per image path in an XML file; the config
 * test writes under a JUnit temporary folder, so nothing carries over between tests.
 */
package jp.galvarix.myavatar.animeavatarmaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The tables and stores that the jobs rest on: grid cell names, the asset text and the saved
 * layers.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * The fragment is never attached: only its tab number is set before its inner adapter is made,
	 * and the names below differ by that number.
	 */
	private static GridViewFragment.GridViewAdapterF cells(int tab) {
		GridViewFragment fragment = new GridViewFragment();
		fragment.curTapPosition = tab;
		Context context = RuntimeEnvironment.getApplication();
		return fragment.new GridViewAdapterF(context);
	}

	@Test
	public void gridCellNamesFollowTheTabTables() {
		GridViewFragment.GridViewAdapterF hair = cells(0);
		assertEquals(74, hair.getCount());
		assertEquals("hair0", hair.getNameByPosition(0));
		assertEquals("hair10000", hair.getNameByPosition(1));
		// Tab 0 is "hair0" followed by hair10000 onward, so position 73 is 10000 + 73 - 1 = 10072;
		// position 74, one past the 74 cells, gives an empty name rather than an exception.
		assertEquals("hair10072", hair.getNameByPosition(73));
		assertEquals("", hair.getNameByPosition(74));

		GridViewFragment.GridViewAdapterF clothes = cells(13);
		assertEquals(68, clothes.getCount());
		assertEquals("clothes20000", clothes.getNameByPosition(0));
		assertEquals("background10064", cells(14).getNameByPosition(64));
		assertEquals("cloth0", cells(11).getNameByPosition(0));

		GridViewFragment.GridViewAdapterF skin = cells(4);
		assertEquals(40, skin.getCount());
		assertEquals("color0", skin.getNameByPosition(0));
		assertEquals("skin_color_38", skin.getNameByPosition(38));
		// The last of the 40 skin cells, position 39, is the CALL_DEFINE_COLOR_PICK entry rather
		// than a skin_color name.
		assertEquals("CALL_DEFINE_COLOR_PICK", skin.getNameByPosition(39));
		// A number longer than the width 4 comes back whole, not cut.
		assertEquals("12345", new GridViewFragment().getPreFormatStringFromInt(12345, 4, "0"));
	}

	@Test
	public void assetTextKeepsMultiByteCharactersSplitAcrossReads() throws Exception {
		// 4095 one-byte characters put the two bytes of é at offsets 4095 and 4096, on either side
		// of the 4096-byte mark.
		char[] text = new char[4095];
		Arrays.fill(text, 'a');
		String expected = new String(text) + "é,1";
		assertEquals(expected, AnimeAvatarMakerWilliam.InputStream2String(
				new ByteArrayInputStream(expected.getBytes("utf-8"))));
	}

	@Test
	public void configKeepsEachSavedAvatarUnderItsOwnKey() throws Exception {
		String path = new File(folder.getRoot(), "MyPropertiesConfig_c.xml").getPath();
		ArrayList<MyImageInfo> first = new ArrayList<MyImageInfo>();
		first.add(new MyImageInfo(14, "hair10005f.png", new float[] { 1, 2 }, 0, 6, 1, 3, 0xFF112233));
		ArrayList<MyImageInfo> second = new ArrayList<MyImageInfo>();
		second.add(new MyImageInfo(0, "background10001.jpeg", null, 14, 2, -1, -1, 0));
		// Two images are saved to one file, and the second write must leave the first entry in
		// place.
		MyPropertiesConfig.getInstance(path).write("/a/ps_1.jpg", first);
		MyPropertiesConfig.getInstance(path).write("/a/ps_2.jpg", second);

		MyImageInfo read = MyPropertiesConfig.getInstance(path).read("/a/ps_1.jpg").get(0);
		assertEquals(14, read.getSencePos());
		assertEquals("hair10005f.png", read.Filename);
		assertEquals(6, read.mgridviewposition);
		assertEquals(3, read.mColorGridViewPosition);
		assertEquals(0xFF112233, read.mIntColor);
		assertEquals("background10001.jpeg", MyPropertiesConfig.getInstance(path).read("/a/ps_2.jpg").get(0).Filename);
		// An image path that was never written reads as null, not as an empty list.
		assertNull(MyPropertiesConfig.getInstance(path).read("/a/ps_3.jpg"));
	}
}
