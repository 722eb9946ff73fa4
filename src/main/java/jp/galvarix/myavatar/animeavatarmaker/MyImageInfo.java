/*
 * A serializable record of one layer. MyPropertiesConfig stores these in lists and reads them
 * back, and they are used to rebuild both the avatar and the grid selections. The fields are
 * public and the setters only assign them, so both routes change the same state. Only the slot is
 * private, and it is fixed at construction.
 */
package jp.galvarix.myavatar.animeavatarmaker;

import java.io.Serializable;

/**
 * One layer of a saved avatar: its slot, file and colour matrix, and the tab and grid cells (image
 * and colour) that chose it.
 */
public class MyImageInfo implements Serializable {
	/**
	 * A fixed UID keeps stored lists readable after recompiling. An incompatible change to the
	 * fields still breaks reading lists saved earlier.
	 */
	private static final long serialVersionUID = 1L;

	private int mSencePos;
	public String Filename;
	/**
	 * The array is held by reference, so a caller that later changes it also changes this record.
	 */
	public float[] mColors;
	public int mcurTabPosition;
	public int mgridviewposition;
	public int mColorTabPosition;
	public int mColorGridViewPosition;
	public int mIntColor;

	public MyImageInfo(int sencePos, String filename, float[] colors, int curTabPosition,
			int gridviewPosition, int colorTabPosition, int colorGridViewPosition, int intColor) {
		mSencePos = sencePos;
		Filename = filename;
		mColors = colors;
		mcurTabPosition = curTabPosition;
		mgridviewposition = gridviewPosition;
		mColorTabPosition = colorTabPosition;
		mColorGridViewPosition = colorGridViewPosition;
		mIntColor = intColor;
	}

	public int getSencePos() {
		return mSencePos;
	}

	public void setFilename(String filename) {
		Filename = filename;
	}

	public void setColor(float[] colors) {
		mColors = colors;
	}

	public void setCurTabPosition(int curTabPosition) {
		mcurTabPosition = curTabPosition;
	}

	public void setGridviewPosition(int gridviewPosition) {
		mgridviewposition = gridviewPosition;
	}

	public void setColorTabPosition(int colorTabPosition) {
		mColorTabPosition = colorTabPosition;
	}

	public void setColorGridViewPosition(int colorGridViewPosition) {
		mColorGridViewPosition = colorGridViewPosition;
	}

	public void setIntColor(int intColor) {
		mIntColor = intColor;
	}
}
